// Stand-in for Minecraft's net.minecraft.world.item.ItemStack.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

/** A count of one item; an empty stack (EMPTY, or one used up) holds air, an item that does nothing. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private static final Item AIR = new Item(new Item.Properties());

    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? AIR : item;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    public void shrink(int amount) {
        if (this != EMPTY) count -= amount;
    }
}
