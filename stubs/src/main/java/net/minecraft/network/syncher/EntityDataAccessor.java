// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor.
package net.minecraft.network.syncher;

/** One synched value's id within its entity class chain, with its serializer. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
