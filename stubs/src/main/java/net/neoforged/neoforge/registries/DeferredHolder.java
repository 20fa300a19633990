// Stand-in for NeoForge's DeferredHolder (net.neoforged.neoforge.registries): a registry entry filled in later.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import org.jspecify.annotations.Nullable;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private @Nullable T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    @Override
    public T get() {
        T v = value;
        if (v == null) {
            throw new IllegalStateException("not registered yet: " + key.location());
        }
        return v;
    }

    /**
     * Set only by DeferredRegister when it registers the entry, unlike NeoForge, which looks the
     * value up in the registry.
     */
    void bind(T v) {
        value = v;
    }

    public Identifier getId() {
        return key.location();
    }
}
