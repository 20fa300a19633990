// Stand-in for Minecraft's ValueInput (net.minecraft.world.level.storage): liest gespeicherte Werte mit Vorgaben.
package net.minecraft.world.level.storage;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

public final class ValueInput {
    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    /**
     * Needs exactly this class; Minecraft's reads also convert other numeric tags, such as a long
     * to int.
     */
    private <T> Optional<T> lesen(String key, Class<T> art) {
        Object w = tag.get(key);
        return art.isInstance(w) ? Optional.of(art.cast(w)) : Optional.empty();
    }

    public int getIntOr(String key, int vorgabe) {
        return lesen(key, Integer.class).orElse(vorgabe);
    }

    public long getLongOr(String key, long vorgabe) {
        return lesen(key, Long.class).orElse(vorgabe);
    }

    public boolean getBooleanOr(String key, boolean vorgabe) {
        return lesen(key, Boolean.class).orElse(vorgabe);
    }

    public String getStringOr(String key, String vorgabe) {
        return lesen(key, String.class).orElse(vorgabe);
    }

    public Optional<int[]> getIntArray(String key) {
        return lesen(key, int[].class).map(int[]::clone);
    }
}
