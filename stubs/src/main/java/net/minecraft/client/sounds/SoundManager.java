// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.server.MinecraftServer;

public class SoundManager {
    /** Sounds still playing: tickable ones until they stop. */
    private final List<SoundInstance> active = new ArrayList<>();

    public void play(SoundInstance sound) {
        // A silent sound does not start unless it asks to.
        if (sound.getVolume() <= 0.0F && !sound.canStartSilent()) return;
        if (sound instanceof TickableSoundInstance t && t.isStopped()) return;
        // Logs the name only; Minecraft plays the sound through its engine.
        MinecraftServer.log("[sound] " + sound.getLocation());
        if (sound instanceof TickableSoundInstance) active.add(sound);
    }

    /** One game tick: ticks every tickable sound and drops the stopped ones. */
    public void tick() {
        for (SoundInstance s : new ArrayList<>(active)) {
            TickableSoundInstance t = (TickableSoundInstance) s;
            if (!t.isStopped()) t.tick();
            if (t.isStopped()) active.remove(s);
        }
    }

    /** The sounds playing now. */
    public List<SoundInstance> active() {
        return List.copyOf(active);
    }
}
