// Stand-in for Minecraft's ValueOutput (net.minecraft.world.level.storage): schreibt gespeicherte Werte.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

/**
 * Unlike Minecraft's ValueOutput interface, this stub is a class writing into one CompoundTag.
 */
public final class ValueOutput {
    private final CompoundTag tag;

    public ValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    public void putInt(String key, int wert) {
        tag.put(key, wert);
    }

    public void putLong(String key, long wert) {
        tag.put(key, wert);
    }

    public void putBoolean(String key, boolean wert) {
        tag.put(key, wert);
    }

    public void putString(String key, String wert) {
        tag.put(key, wert);
    }

    public void putIntArray(String key, int[] wert) {
        tag.put(key, wert);
    }
}
