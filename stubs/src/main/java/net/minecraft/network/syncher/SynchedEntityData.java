// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.entity.Entity;

/** An entity's values shared with clients, by accessor id. */
public class SynchedEntityData {
    /** The last id handed out per class; a subclass continues after its nearest superclass. */
    private static final Map<Class<?>, Integer> ID_POOL = new HashMap<>();

    private final Map<Integer, DataItem<?>> items;

    private SynchedEntityData(Map<Integer, DataItem<?>> items) {
        this.items = items;
    }

    /**
     * Minecraft throws when an id would exceed 254, but there is no cap here.
     */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends Entity> clazz,
                                                                  EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            if (ID_POOL.containsKey(c)) {
                id = ID_POOL.get(c) + 1;
                break;
            }
        }
        ID_POOL.put(clazz, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        return ((DataItem<T>) item(key)).value;
    }

    /**
     * Unlike Minecraft's set, this one stores even an equal value, and it neither notifies the
     * entity nor marks anything dirty.
     */
    @SuppressWarnings("unchecked")
    public <T> void set(EntityDataAccessor<T> key, T value) {
        ((DataItem<T>) item(key)).value = value;
    }

    private DataItem<?> item(EntityDataAccessor<?> key) {
        DataItem<?> item = items.get(key.id());
        if (item == null) throw new IllegalArgumentException("Unknown synched data id " + key.id());
        return item;
    }

    /** Stand-in: takes a copy of every value of another entity's data (the server's, for a client copy). */
    public void copyFrom(SynchedEntityData other) {
        other.items.values().forEach(this::copyItem);
    }

    private <T> void copyItem(DataItem<T> from) {
        items.put(from.accessor.id(), new DataItem<>(from.accessor, from.accessor.serializer().copy(from.value)));
    }

    private static final class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;

        DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }
    }

    public static class Builder {
        private final Map<Integer, DataItem<?>> items = new TreeMap<>();

        /**
         * The entity is ignored here, while Minecraft's builder keeps it.
         */
        public Builder(Entity entity) {
        }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (items.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id());
            items.put(key.id(), new DataItem<>(key, value));
            return this;
        }

        /**
         * Gaps in the ids pass here, while Minecraft's build throws for any id it has not defined.
         */
        public SynchedEntityData build() {
            return new SynchedEntityData(items);
        }
    }
}
