// Stand-in for Minecraft's net.minecraft.resources.ResourceKey.
package net.minecraft.resources;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;

/** An id inside a named registry. Keys are interned, so == compares them. */
public final class ResourceKey<T> {
    private static final ResourceLocation ROOT = ResourceLocation.withDefaultNamespace("root");
    /**
     * Minecraft holds interned keys weakly, while this map keeps every one.
     */
    private static final Map<List<ResourceLocation>, ResourceKey<?>> INTERNED = new HashMap<>();

    /**
     * Only the location is kept, while Minecraft's key also keeps its registry name.
     */
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation location) {
        return intern(registryKey.location, location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return intern(ROOT, location);
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> ResourceKey<T> intern(ResourceLocation registryName, ResourceLocation location) {
        return (ResourceKey<T>) INTERNED.computeIfAbsent(List.of(registryName, location),
                k -> new ResourceKey<>(location));
    }

    public ResourceLocation location() {
        return location;
    }
}
