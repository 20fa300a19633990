// Stand-in for Minecraft's HolderLookup (net.minecraft.core): nur der Typ Provider wird gebraucht.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
