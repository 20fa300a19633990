// Stand-in for Minecraft's Button (net.minecraft.client.gui.components): a labelled, pressable rectangle.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Unlike Minecraft's button, which also checks visibility and plays a click sound, this one has no
 * visible flag and runs its handler through press whenever active is set.
 */
public class Button {
    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Button(x, y, width, height, message, onPress);
        }
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public boolean active = true;
    private final int x, y, width, height;
    private final Component message;
    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    public Component getMessage() {
        return message;
    }

    /** Host: ein Klick; ein inaktiver Knopf tut nichts. */
    public boolean press() {
        if (!active) {
            return false;
        }
        onPress.onPress(this);
        return true;
    }

    /** Zeichnet den Knopf als Zeile, mit seiner Nummer im Screen. */
    public void extractRenderState(GuiGraphicsExtractor g, int index) {
        g.line("button " + index + " '" + message.getString() + "' " + x + " " + y + " " + width + " " + height
                + (active ? " active" : " inactive"));
    }
}
