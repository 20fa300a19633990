// Stand-in for Minecraft's BlockEntityType (net.minecraft.world.level.block.entity): Bauplan einer Blockentity.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public final class BlockEntityType<T extends BlockEntity> {
    private final BlockEntitySupplier<? extends T> fabrik;
    private final Set<Block> bloecke;

    public BlockEntityType(BlockEntitySupplier<? extends T> fabrik, Set<Block> bloecke) {
        this.fabrik = fabrik;
        this.bloecke = Set.copyOf(bloecke);
    }

    public @Nullable T create(BlockPos pos, BlockState state) {
        return fabrik.create(pos, state);
    }

    public boolean isValid(BlockState state) {
        return bloecke.contains(state.getBlock());
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
