// Stand-in for Minecraft's KeyMapping (net.minecraft.client): a named key binding with down state and clicks.
package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class KeyMapping {
    public enum Category { MOVEMENT, GAMEPLAY, INVENTORY, MULTIPLAYER, MISC }

    private final String name;
    public final Category category;
    private final int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int keyCode, Category category) {
        this.name = name;
        this.key = keyCode;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public int getKey() {
        return key;
    }

    public boolean matches(KeyEvent event) {
        return event.key() == key;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    /** Host: ein Druck (oder eine Wiederholung) der Taste. */
    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public Component getTranslatedKeyMessage() {
        return Component.literal(keyName(key));
    }

    /** Anzeigename eines Tastencodes: druckbare Codes als ihr Zeichen. */
    public static String keyName(int code) {
        if (code == 32) {
            return "Space";
        }
        return code > 32 && code < 97 ? String.valueOf((char) code) : "Key " + code;
    }
}
