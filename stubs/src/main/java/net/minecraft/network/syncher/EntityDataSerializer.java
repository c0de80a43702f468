// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer.
package net.minecraft.network.syncher;

/** A kind of synched value; copy gives the receiving side its own instance of a mutable value. */
public interface EntityDataSerializer<T> {
    default T copy(T value) {
        return value;
    }
}
