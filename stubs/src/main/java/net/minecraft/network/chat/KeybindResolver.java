// Stand-in for Minecraft's key-bind text lookup (net.minecraft.network.chat): welcher Tastenname in einem
// keybind-Text steht. Ohne Client die Uebersetzung des Namens; der Client setzt die gebundene Taste ein.
package net.minecraft.network.chat;

import java.util.function.Function;

import net.minecraft.locale.Language;

public final class KeybindResolver {
    public static Function<String, String> resolver = Language::get;

    private KeybindResolver() {
    }
}
