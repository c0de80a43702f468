// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag.
package net.minecraft.nbt;

import java.util.Arrays;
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

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public void putIntArray(String key, int[] value) {
        values.put(key, value.clone());
    }

    public Tag put(String key, Tag value) {
        Object old = values.put(key, value);
        return old instanceof Tag t ? t : null;
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public int getInt(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public float getFloat(String key) {
        return values.get(key) instanceof Number n ? n.floatValue() : 0.0F;
    }

    public double getDouble(String key) {
        return values.get(key) instanceof Number n ? n.doubleValue() : 0.0;
    }

    public boolean getBoolean(String key) {
        return getInt(key) != 0;
    }

    public int[] getIntArray(String key) {
        return values.get(key) instanceof int[] a ? a.clone() : new int[0];
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public Tag get(String key) {
        return values.get(key) instanceof Tag t ? t : null;
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    public int size() {
        return values.size();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    /** A deep copy. */
    @Override
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        values.forEach((k, v) -> c.values.put(k, v instanceof Tag t ? t.copy() : v instanceof int[] a ? a.clone() : v));
        return c;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CompoundTag c) || !c.values.keySet().equals(values.keySet())) return false;
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue(), w = c.values.get(e.getKey());
            if (v instanceof int[] a ? !(w instanceof int[] b && Arrays.equals(a, b)) : !v.equals(w)) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = 0;
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            h += e.getKey().hashCode() ^ (v instanceof int[] a ? Arrays.hashCode(a) : v.hashCode());
        }
        return h;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            Object v = e.getValue();
            sb.append(e.getKey()).append(':');
            if (v instanceof String s) sb.append('"').append(s).append('"');
            else if (v instanceof int[] a) sb.append("[I;").append(Arrays.stream(a).mapToObj(Integer::toString)
                    .collect(java.util.stream.Collectors.joining(","))).append(']');
            else if (v instanceof Float f) sb.append(f).append('f');
            else if (v instanceof Double d) sb.append(d).append('d');
            else if (v instanceof Byte b) sb.append(b).append('b');
            else sb.append(v);
        }
        return sb.append('}').toString();
    }
}
