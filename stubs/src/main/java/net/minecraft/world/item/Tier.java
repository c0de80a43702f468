// Stand-in for Minecraft's net.minecraft.world.item.Tier.
package net.minecraft.world.item;

public interface Tier {
    /**
     * Only the damage bonus; Minecraft's Tier also gives uses and speed.
     */
    float getAttackDamageBonus();
}
