// Stand-in for Minecraft's net.minecraft.client.sounds.MusicManager.
package net.minecraft.client.sounds;

public class MusicManager {
    /** Ticks of silence before the background music comes back after a stop. */
    private static final int PAUSE = 600;

    private boolean playing = true;
    private int silence;

    public void stopPlaying() {
        playing = false;
        silence = PAUSE;
    }

    /** One game tick: the background music resumes once the silence has run out. */
    public void tick() {
        if (!playing && --silence <= 0) playing = true;
    }

    public boolean isPlaying() { return playing; }
}
