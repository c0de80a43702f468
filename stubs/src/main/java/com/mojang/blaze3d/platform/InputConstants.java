// Stand-in for Mojang's com.mojang.blaze3d.platform.InputConstants.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public class InputConstants {
    public static final int UNKNOWN_CODE = -1;
    public static final int KEY_ESCAPE = 256;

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
        private final Type type;
        private final int value;
        private final String displayName;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
            this.displayName = label(type, value);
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

        /**
         * Fixed English label here; in the game the name comes from a translation key or the
         * keyboard layout.
         */
        public Component getDisplayName() { return Component.literal(displayName); }
    }
}
