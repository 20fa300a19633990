// Stand-in for Minecraft's CompoundTag (net.minecraft.nbt): gespeicherte Werte nach Namen.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CompoundTag {
    private final Map<String, Object> werte = new LinkedHashMap<>();

    /**
     * Stores any object, copying only int arrays, while Minecraft's put takes only a Tag.
     */
    public void put(String key, Object wert) {
        werte.put(key, wert instanceof int[] a ? a.clone() : wert);
    }

    public Object get(String key) {
        return werte.get(key);
    }

    public boolean contains(String key) {
        return werte.containsKey(key);
    }

    @Override
    public String toString() {
        return werte.toString();
    }
}
