// Stand-in for Minecraft's net.minecraft.core.HolderLookup.
package net.minecraft.core;

public interface HolderLookup<T> {
    /** Access to the registries while reading and writing data. */
    interface Provider {
    }
}
