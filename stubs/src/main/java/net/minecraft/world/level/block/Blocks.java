// Stand-in for Minecraft's Blocks (net.minecraft.world.level.block): die Vanilla-Bloecke, die der Mod nennt.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Registers four blocks under minecraft ids; all but air use default properties.
 */
public final class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.of().noCollision().replaceable());
    public static final Block SMOOTH_STONE = register("smooth_stone", BlockBehaviour.Properties.of());
    public static final Block POLISHED_ANDESITE = register("polished_andesite", BlockBehaviour.Properties.of());
    public static final Block GLASS_PANE = register("glass_pane", BlockBehaviour.Properties.of());

    private Blocks() {
    }

    private static Block register(String name, BlockBehaviour.Properties p) {
        return BuiltInRegistries.BLOCK.register(Identifier.fromNamespaceAndPath("minecraft", name), new Block(p));
    }
}
