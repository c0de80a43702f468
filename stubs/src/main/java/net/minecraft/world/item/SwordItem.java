// Stand-in for Minecraft's net.minecraft.world.item.SwordItem.
package net.minecraft.world.item;

import net.minecraft.world.item.component.ItemAttributeModifiers;

public class SwordItem extends Item {
    /** The tier's damage reaches the sword through the attributes made by createAttributes. */
    public SwordItem(Tier tier, Item.Properties properties) {
        // Tier unused here; Minecraft's takes durability from it.
        super(properties);
    }

    /** The sword's modifiers: the given damage plus the tier's bonus, and the given speed. */
    public static ItemAttributeModifiers createAttributes(Tier tier, int attackDamage, float attackSpeed) {
        return new ItemAttributeModifiers(attackDamage + tier.getAttackDamageBonus(), attackSpeed);
    }
}
