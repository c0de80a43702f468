// Stand-in for Minecraft's net.minecraft.client.KeyMapping.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final InputConstants.Key key;
    private int clickCount;

    /**
     * The category argument is dropped here; the game keeps it for its controls screen.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
        ALL.add(this);
    }

    /** Queues one press on every mapping bound to the key. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping k : ALL) {
            if (k.key == key) k.click();
        }
    }

    /** Queues one press. */
    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean matches(int keysym, int scancode) {
        if (keysym == InputConstants.UNKNOWN_CODE) {
            return key.getType() == InputConstants.Type.SCANCODE && key.getValue() == scancode;
        }
        return key.getType() == InputConstants.Type.KEYSYM && key.getValue() == keysym;
    }

    public Component getTranslatedKeyMessage() {
        return key.getDisplayName();
    }

    public String getName() { return name; }
}
