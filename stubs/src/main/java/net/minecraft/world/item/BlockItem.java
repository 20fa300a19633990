// Stand-in for Minecraft's BlockItem (net.minecraft.world.item): ein Item, das seinen Block setzt.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    /** Setzt den Block an die Stelle des Kontexts, wenn dort Platz ist und der Block zustimmt. */
    public InteractionResult place(BlockPlaceContext ctx) {
        Level level = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos();
        if (!level.isLoaded(pos) || !level.getBlockState(pos).canBeReplaced(ctx)) {
            return InteractionResult.FAIL;
        }
        BlockState state = block.getStateForPlacement(ctx);
        if (state == null || !level.setBlock(pos, state, Block.UPDATE_ALL)) {
            return InteractionResult.FAIL;
        }
        BlockState gesetzt = level.getBlockState(pos);
        if (gesetzt.is(block)) {
            block.setPlacedBy(level, pos, gesetzt, ctx.getPlayer(), ctx.getItemInHand());
        }
        return InteractionResult.SUCCESS;
    }
}
