/*
 * Declares the shaft pit block with only facing and part in its state, starting as north and EINS,
 * and overrides nothing beyond the state definition.
 */
package de.calsator.aufzug.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public final class SchachtGrubeBlock extends AufzugBlock {
    public SchachtGrubeBlock(BlockBehaviour.Properties eigenschaften) {
        super(eigenschaften, "schachtgrube");
        registerDefaultState(stateDefinition.any()
            .setValue(Eig.FACING, Direction.NORTH)
            .setValue(Eig.TEIL, Eig.Teil.EINS));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> bau) {
        bau.add(Eig.FACING, Eig.TEIL);
    }
}
