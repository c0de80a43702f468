// Stand-in for Minecraft's net.minecraft.world.item.Item.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final ItemAttributeModifiers attributes;

    public Item(Item.Properties properties) {
        this.attributes = properties.attributes;
    }

    /** Right click with this item; does nothing unless overridden. */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** Stand-in: the damage of a melee hit with this item, the hand's 1 plus its attack modifier. */
    public float attackDamage() {
        return 1.0F + (float) attributes.attackDamage();
    }

    @Override
    public String toString() {
        ResourceLocation id = Registry.nameOf(this);
        return id != null ? id.toString() : super.toString();
    }

    /**
     * Holds only attack modifiers; the game's Properties also carry stack size, durability and
     * more.
     */
    public static class Properties {
        private ItemAttributeModifiers attributes = ItemAttributeModifiers.EMPTY;

        public Properties attributes(ItemAttributeModifiers attributes) {
            this.attributes = attributes;
            return this;
        }
    }
}
