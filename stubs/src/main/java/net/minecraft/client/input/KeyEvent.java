// Stand-in for Minecraft's KeyEvent (net.minecraft.client.input): one keyboard event.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
    public KeyEvent(int key) {
        this(key, 0, 0);
    }
}
