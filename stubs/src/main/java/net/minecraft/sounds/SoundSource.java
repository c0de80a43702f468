// Stand-in for Minecraft's net.minecraft.sounds.SoundSource.
package net.minecraft.sounds;

/**
 * Minecraft also defines BLOCKS, HOSTILE and other categories.
 */
public enum SoundSource {
    MASTER("master"),
    MUSIC("music"),
    PLAYERS("player"),
    VOICE("voice");

    private final String name;

    SoundSource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
