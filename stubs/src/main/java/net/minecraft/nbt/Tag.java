// Stand-in for Minecraft's net.minecraft.nbt.Tag.
package net.minecraft.nbt;

/** A value that can be stored in a CompoundTag. */
public interface Tag {
}
