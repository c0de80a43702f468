// Stand-in for Minecraft's net.minecraft.core.Registry.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A named table of ids to values; bind/nameOf keep one global value-to-id map. */
public class Registry<T> {
    private static final Map<Object, ResourceLocation> NAMES = new IdentityHashMap<>();

    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.location());
        byId.put(id, value);
        bind(value, id);
        return value;
    }

    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    /** Records the id of a registered value, whatever registry it belongs to. */
    public static synchronized void bind(Object value, ResourceLocation id) {
        NAMES.put(value, id);
    }

    /** The id bound to this very value, or null. */
    public static synchronized ResourceLocation nameOf(Object value) {
        return NAMES.get(value);
    }
}
