// Stand-in for Minecraft's BuiltInRegistries (net.minecraft.core.registries): the registries themselves.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Holds only the block, item, block entity type and creative tab registries, so get throws for
 * every other key, while Minecraft has many more built-in registries.
 */
public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> ALLE = new LinkedHashMap<>();

    public static final Registry<Block> BLOCK = neu(Registries.BLOCK);
    public static final Registry<Item> ITEM = neu(Registries.ITEM);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = neu(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = neu(Registries.CREATIVE_MODE_TAB);

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> neu(ResourceKey<Registry<T>> key) {
        Registry<T> r = new Registry<>(key);
        ALLE.put(key, r);
        return r;
    }

    /** The registry with this key. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> get(ResourceKey<? extends Registry<T>> key) {
        Registry<?> r = ALLE.get(key);
        if (r == null) {
            throw new IllegalArgumentException("unknown registry " + key.location());
        }
        return (Registry<T>) r;
    }
}
