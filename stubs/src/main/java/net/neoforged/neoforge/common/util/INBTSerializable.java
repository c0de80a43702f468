// Stand-in for NeoForge's net.neoforged.neoforge.common.util.INBTSerializable.
package net.neoforged.neoforge.common.util;

import net.minecraft.core.HolderLookup;

/** Something that saves itself to an NBT tag and loads itself back. */
public interface INBTSerializable<T> {
    T serializeNBT(HolderLookup.Provider provider);

    void deserializeNBT(HolderLookup.Provider provider, T nbt);
}
