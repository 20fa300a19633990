// Stand-in for b7_furniture's registrations (de.morau.dtcfurniture): generator block, its block entity, wrench.
package de.morau.dtcfurniture.content;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class FurnitureContent {
    public static final String MOD_ID = "b7_furniture";

    public static GeneratorBlock GENERATOR;
    public static BlockEntityType<GeneratorBlockEntity> GENERATOR_BE;
    public static Item WRENCH;

    private FurnitureContent() {}

    /** Host: call once, only when b7_furniture counts as loaded. */
    public static synchronized void register() {
        if (GENERATOR != null) return;
        Identifier gen = Identifier.fromNamespaceAndPath(MOD_ID, "dark_electricity_generator");
        Identifier wrench = Identifier.fromNamespaceAndPath(MOD_ID, "wrench");
        GENERATOR = new GeneratorBlock(BlockBehaviour.Properties.of());
        GENERATOR_BE = new BlockEntityType<>(GeneratorBlockEntity::new, Set.of(GENERATOR));
        WRENCH = new Item(new Item.Properties().stacksTo(1));
        BuiltInRegistries.BLOCK.register(gen, GENERATOR);
        BuiltInRegistries.ITEM.register(gen, new BlockItem(GENERATOR, new Item.Properties()));
        BuiltInRegistries.ITEM.register(wrench, WRENCH);
        BuiltInRegistries.BLOCK_ENTITY_TYPE.register(gen, GENERATOR_BE);
    }
}
