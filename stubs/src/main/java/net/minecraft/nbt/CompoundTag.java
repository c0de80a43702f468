// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A keyed map of saved values. As in the game, reading a missing key (or one of another kind)
 * gives 0, "", an empty array or an empty compound; numbers read across numeric kinds.
 */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putIntArray(String key, int[] value) {
        // Stores a copy; Minecraft keeps the caller's array, so later edits show through.
        values.put(key, value.clone());
    }

    public Tag put(String key, Tag value) {
        Object old = values.put(key, value);
        return old instanceof Tag t ? t : null;
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public float getFloat(String key) {
        return values.get(key) instanceof Number n ? n.floatValue() : 0.0F;
    }

    public int[] getIntArray(String key) {
        return values.get(key) instanceof int[] a ? a.clone() : new int[0];
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public Set<String> getAllKeys() {
        return values.keySet();
    }
}
