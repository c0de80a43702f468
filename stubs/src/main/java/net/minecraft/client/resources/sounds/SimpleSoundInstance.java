// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SimpleSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
    public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch,
                               boolean looping, int delay, SoundInstance.Attenuation attenuation,
                               double x, double y, double z, boolean relative) {
        // Pitch and the x, y, z position are dropped here, while Minecraft's sound instance stores
        // them.
        super(sound, source, SoundInstance.createUnseededRandom());
        this.volume = volume;
        this.looping = looping;
        this.delay = delay;
        this.attenuation = attenuation;
        this.relative = relative;
    }

    /** A non-positional interface sound at a quarter volume. */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound, SoundSource.MASTER, 0.25F, pitch, false, 0,
                SoundInstance.Attenuation.NONE, 0.0, 0.0, 0.0, true);
    }
}
