// Stand-in for Minecraft's Component (net.minecraft.network.chat): ein Text aus Literal, Uebersetzung oder Taste.
package net.minecraft.network.chat;

public interface Component {
    /** Der fertige Text: uebersetzt, Tasten aufgeloest, mit allen Anhaengseln. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(MutableComponent.Art.LITERAL, text, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(MutableComponent.Art.UEBERSETZT, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(MutableComponent.Art.UEBERSETZT, key, args);
    }

    static MutableComponent keybind(String name) {
        return new MutableComponent(MutableComponent.Art.TASTE, name, new Object[0]);
    }
}
