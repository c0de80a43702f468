// Stand-in for Mojang's com.mojang.blaze3d.platform.InputConstants.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public class InputConstants {
    public static final int UNKNOWN_CODE = -1;
    public static final int KEY_ESCAPE = 256;
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(UNKNOWN_CODE);

    /** Key name ("key.keyboard.left.alt") to its key; unknown names give UNKNOWN. */
    public static Key getKey(String name) {
        return Key.BY_NAME.getOrDefault(name, UNKNOWN);
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int code) {
            Key key = keys.get(code);
            if (key == null) keys.put(code, key = new Key(this, code));
            return key;
        }
    }

    public static final class Key {
        private static final Map<String, Key> BY_NAME = new HashMap<>();
        private final Type type;
        private final int value;
        private final String name;
        private final String displayName;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
            String label = label(type, value);
            this.name = "key." + (type == Type.MOUSE ? "mouse." : "keyboard.") + label.toLowerCase().replace(' ', '.');
            this.displayName = label;
            BY_NAME.put(name, this);
        }

        // The printed name of a key code: letters and digits as themselves, a few named keys.
        private static String label(Type type, int code) {
            if (type == Type.MOUSE) return "Button " + (code + 1);
            if (code >= 'A' && code <= 'Z' || code >= '0' && code <= '9') return String.valueOf((char) code);
            return switch (code) {
                case 32 -> "Space";
                case 256 -> "Escape";
                case 257 -> "Enter";
                case 258 -> "Tab";
                case 340 -> "Left Shift";
                case 341 -> "Left Control";
                case 342 -> "Left Alt";
                case 344 -> "Right Shift";
                case 346 -> "Right Alt";
                case UNKNOWN_CODE -> "Unknown";
                default -> "Key " + code;
            };
        }

        public Type getType() { return type; }

        public int getValue() { return value; }

        public String getName() { return name; }

        public Component getDisplayName() { return Component.literal(displayName); }

        @Override
        public String toString() { return name; }
    }

    static {
        // Names for the letters and digits exist before any mapping asks for them.
        for (int c = 'A'; c <= 'Z'; c++) Type.KEYSYM.getOrCreate(c);
        for (int c = '0'; c <= '9'; c++) Type.KEYSYM.getOrCreate(c);
        for (int c : new int[] {32, 256, 257, 258, 340, 341, 342, 344, 346}) Type.KEYSYM.getOrCreate(c);
    }
}
