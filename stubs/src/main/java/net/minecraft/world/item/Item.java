// Stand-in for Minecraft's Item (net.minecraft.world.item): eine Itemart mit Eigenschaften und Datenbausteinen.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;

import org.jspecify.annotations.Nullable;

/**
 * Takes stack size, rarity and components straight from its Properties, which default to 64 and
 * COMMON.
 */
public class Item {
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public int getMaxStackSize() {
        return properties.stapel;
    }

    public Rarity rarity() {
        return properties.seltenheit;
    }

    public <T> @Nullable T get(DataComponentType<T> art) {
        @SuppressWarnings("unchecked")
        T wert = (T) properties.bausteine.get(art);
        return wert;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public static class Properties {
        private int stapel = 64;
        private Rarity seltenheit = Rarity.COMMON;
        private final Map<DataComponentType<?>, Object> bausteine = new HashMap<>();

        public Properties stacksTo(int n) {
            stapel = n;
            return this;
        }

        public Properties rarity(Rarity r) {
            seltenheit = r;
            return this;
        }

        public <T> Properties component(DataComponentType<T> art, T wert) {
            bausteine.put(art, wert);
            return this;
        }
    }
}
