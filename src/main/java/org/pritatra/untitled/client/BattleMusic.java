package org.pritatra.untitled.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;

import org.pritatra.untitled.ModSounds;
import org.pritatra.untitled.clan.Clan;
import org.pritatra.untitled.clan.NinjaData;

/**
 * The battle soundtrack: a looped track played while combat is live, faded
 * out once the combat timer runs down. While it plays, the regular music is
 * stopped.
 *
 * <p>Combat is inferred client-side from casting, landing melee hits and
 * being hurt while in a clan.
 *
 * <p>Toggled with the music key.
 */
public final class BattleMusic {

    /** Ticks of quiet (25 s) before the music fades out of combat. */
    private static final int LINGER = 500;

    private static boolean enabled = true;
    private static int combat;
    private static Track track;

    private BattleMusic() {}

    /** Anything that looks like a fight restarts the combat timer. */
    public static void fight() {
        combat = LINGER;
    }

    /**
     * Runs once per client tick. Key toggles are drained first so a press is seen even when out of
     * combat; being hurt only counts as a fight while in a clan.
     */
    public static void tick(LocalPlayer player, NinjaData data) {
        Minecraft mc = Minecraft.getInstance();

        while (ClientSetup.MUSIC.consumeClick()) {
            enabled = !enabled;
            player.displayClientMessage(
                    Component.translatable(enabled ? "message.untitled.music_on"
                            : "message.untitled.music_off"), true);
        }
        if (player.hurtTime > 0) {
            if (data.getClan() != Clan.NONE) fight();
        }

        // Counting down before the check means the music stays wanted for LINGER minus one ticks
        // after the last fight() call.
        if (combat > 0) combat--;

        boolean active = enabled && combat > 0 && data.getClan() != Clan.NONE;
        // A new Track starts only when none exists or the old one has stopped, so a fade-out in
        // progress is reversed instead of doubled.
        if (active && (track == null || track.isStopped())) {
            track = new Track();
            mc.getSoundManager().play(track);
        }
        if (track != null) {
            track.wanted = active;
            // The regular music is stopped every active tick, since the music manager would
            // otherwise start a new track on its own.
            if (active) mc.getMusicManager().stopPlaying();
        }
    }

    /** The looping track. */
    private static final class Track extends AbstractTickableSoundInstance {
        boolean wanted = true;

        Track() {
            super(ModSounds.BATTLE_MUSIC.get(), SoundSource.MUSIC,
                    SoundInstance.createUnseededRandom());
            this.looping = true;
            this.delay = 0;
            // Starts near silence and fades in through tick(); at zero it would stop on its first
            // tick.
            this.volume = 0.01f;
            this.relative = true;
            this.attenuation = Attenuation.NONE;
        }

        @Override
        public void tick() {
            // Fade in quickly while wanted and out more slowly otherwise;
            // stop once silent or when the player is gone.
            volume = Mth.clamp(volume + (wanted ? 0.04f : -0.012f), 0f, 1f);
            // Once the fade reaches 0 the instance stops for good, and BattleMusic.tick then has
            // to build a fresh Track.
            if (volume <= 0f || Minecraft.getInstance().player == null) stop();
        }

        @Override
        public boolean canStartSilent() { return true; }
    }
}
