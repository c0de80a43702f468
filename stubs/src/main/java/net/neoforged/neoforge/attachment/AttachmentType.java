// Stand-in for NeoForge's net.neoforged.neoforge.attachment.AttachmentType.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.common.util.INBTSerializable;

/** A kind of data kept on an entity: how to make its default, whether it is saved and kept on death. */
public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final boolean serializable;
    private final boolean copyOnDeath;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.serializable = builder.serializable;
        this.copyOnDeath = builder.copyOnDeath;
    }

    /** An attachment saved through the value's own serializeNBT / deserializeNBT. */
    public static <S extends INBTSerializable<CompoundTag>> Builder<S> serializable(Supplier<S> defaultValue) {
        return new Builder<>(defaultValue, true);
    }

    /** Stand-in: a fresh default value. */
    public T createDefault() {
        return defaultValue.get();
    }

    /** Stand-in: whether the value is carried to the respawned player. */
    public boolean copiesOnDeath() {
        return copyOnDeath;
    }

    /** Stand-in: the saved form of a value, or null when this type is not saved. */
    @SuppressWarnings("unchecked")
    public CompoundTag save(T value, HolderLookup.Provider provider) {
        if (!serializable) return null;
        return ((INBTSerializable<CompoundTag>) value).serializeNBT(provider);
    }

    /** Stand-in: a fresh default value with the saved tag read into it. */
    @SuppressWarnings("unchecked")
    public T load(CompoundTag tag, HolderLookup.Provider provider) {
        if (!serializable) throw new IllegalStateException("Attachment type has no serializer");
        T value = createDefault();
        ((INBTSerializable<CompoundTag>) value).deserializeNBT(provider, tag);
        return value;
    }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;
        private final boolean serializable;
        private boolean copyOnDeath;

        private Builder(Supplier<T> defaultValue, boolean serializable) {
            this.defaultValue = defaultValue;
            this.serializable = serializable;
        }

        public Builder<T> copyOnDeath() {
            if (!serializable) throw new IllegalStateException("copyOnDeath needs a serializer");
            copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
