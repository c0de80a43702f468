// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredRegister.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

/** Collects entries of one registry for a mod and binds them when RegisterEvent is posted. */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final Registry<T> registry; // null when made from a key only
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean attached;
    private boolean bound;

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, Registry<T> registry, String namespace) {
        this.registryKey = registryKey;
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, null, namespace);
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry.key(), registry, namespace);
    }

    public static Items createItems(String namespace) {
        return new Items(namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> sup) {
        if (bound) throw new IllegalStateException("Cannot register new entries after registration: " + name);
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
        for (DeferredHolder<T, ? extends T> h : entries.keySet()) {
            if (h.getId().equals(id)) throw new IllegalArgumentException("Duplicate registration " + id + " in " + registryKey.location());
        }
        DeferredHolder<T, I> holder = createHolder(id);
        entries.put(holder, sup);
        return holder;
    }

    protected <I extends T> DeferredHolder<T, I> createHolder(ResourceLocation id) {
        return new DeferredHolder<>(id);
    }

    /** Binds every entry when the registration event reaches the given mod bus. */
    public void register(IEventBus bus) {
        if (attached) throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        attached = true;
        // The listener binds on any RegisterEvent, whereas NeoForge's acts only on the event for
        // this register's registry key.
        bus.addListener(RegisterEvent.class, e -> bindAll());
    }

    @SuppressWarnings("unchecked")
    private void bindAll() {
        if (bound) return;
        bound = true;
        // Each supplier runs once, in registration order.
        for (Map.Entry<DeferredHolder<T, ? extends T>, Supplier<? extends T>> e : entries.entrySet()) {
            DeferredHolder<T, T> holder = (DeferredHolder<T, T>) e.getKey();
            T value = e.getValue().get();
            if (value == null) throw new IllegalStateException("Supplier for " + holder.getId() + " returned null");
            holder.bind(value);
            // A register made from a key, Items included, writes into no registry here, whereas
            // NeoForge registers every entry into the registry for that key.
            if (registry != null) registry.register(holder.getId(), value);
            Registry.bind(value, holder.getId());
        }
    }

    /** The item register: its holders are DeferredItems. */
    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) {
            super(net.minecraft.core.registries.Registries.ITEM, null, namespace);
        }

        @Override
        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> sup) {
            return (DeferredItem<I>) super.register(name, sup);
        }

        @Override
        protected <I extends Item> DeferredHolder<Item, I> createHolder(ResourceLocation id) {
            return new DeferredItem<>(id);
        }
    }
}
