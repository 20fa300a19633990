// Stand-in for Minecraft's Registry (net.minecraft.core): ids to values and back, in registration order.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import org.jspecify.annotations.Nullable;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> werte = new LinkedHashMap<>();
    private final Map<T, Identifier> ids = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public T register(Identifier id, T value) {
        if (werte.containsKey(id)) {
            throw new IllegalStateException("duplicate id " + id + " in " + key.location());
        }
        if (ids.containsKey(value)) {
            throw new IllegalStateException("value registered twice: " + id + ", " + ids.get(value));
        }
        werte.put(id, value);
        ids.put(value, id);
        return value;
    }

    public @Nullable Identifier getKey(T value) {
        return ids.get(value);
    }

    /**
     * Returns null for an unknown id even in the block and item registries, where Minecraft's
     * defaulted registries return their default entry.
     */
    public @Nullable T getValue(Identifier id) {
        return werte.get(id);
    }

    public Set<Identifier> keySet() {
        return Collections.unmodifiableSet(werte.keySet());
    }
}
