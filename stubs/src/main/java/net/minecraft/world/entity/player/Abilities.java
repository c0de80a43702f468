// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities.
package net.minecraft.world.entity.player;

/** A player's game-mode flags. */
public class Abilities {
    /**
     * Only two flags here; Minecraft's class also has mayfly and invulnerable.
     */
    public boolean flying;
    public boolean instabuild;
}
