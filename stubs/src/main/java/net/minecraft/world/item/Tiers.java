// Stand-in for Minecraft's net.minecraft.world.item.Tiers.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    /**
     * Only iron, unlike the game.
     */
    IRON(2.0F);

    private final float damage;

    Tiers(float damage) {
        this.damage = damage;
    }

    @Override
    public float getAttackDamageBonus() {
        return damage;
    }
}
