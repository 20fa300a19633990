/*
 * Declares the cabin floor block with facing, part and condition properties, starting as north,
 * EINS and HEIL, and passes kabine_boden to the AufzugBlock constructor.
 */
package de.calsator.aufzug.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public final class KabineBodenBlock extends AufzugBlock {
    public KabineBodenBlock(BlockBehaviour.Properties eigenschaften) {
        super(eigenschaften, "kabine_boden");
        // Every property set here must also be added in createBlockStateDefinition, or setValue
        // fails.
        registerDefaultState(stateDefinition.any()
            .setValue(Eig.FACING, Direction.NORTH)
            .setValue(Eig.TEIL, Eig.Teil.EINS)
            .setValue(Eig.ZUSTAND, Eig.Zustand.HEIL));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> bau) {
        bau.add(Eig.FACING, Eig.TEIL, Eig.ZUSTAND);
    }
}
