// Stand-in for NeoForge's RegisterKeyMappingsEvent (net.neoforged.neoforge.client.event): mods add key mappings.
package net.neoforged.neoforge.client.event;

import java.util.Arrays;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    /** Haengt die Taste an; das Array wird dabei ersetzt, wie beim Spiel. */
    public void register(KeyMapping key) {
        KeyMapping[] neu = Arrays.copyOf(options.keyMappings, options.keyMappings.length + 1);
        neu[neu.length - 1] = key;
        options.keyMappings = neu;
    }
}
