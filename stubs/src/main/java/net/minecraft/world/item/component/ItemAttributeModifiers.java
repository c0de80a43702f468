// Stand-in for Minecraft's net.minecraft.world.item.component.ItemAttributeModifiers.
package net.minecraft.world.item.component;

/** An item's attack modifiers: damage added to the hand's 1, and speed added to the hand's 4. */
public record ItemAttributeModifiers(double attackDamage, double attackSpeed) {
    /**
     * Two numbers here; Minecraft's holds a list of modifiers by slot.
     */
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(0.0, 0.0);
}
