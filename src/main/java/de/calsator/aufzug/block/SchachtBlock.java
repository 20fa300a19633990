/*
 * Defines the shaft block with facing, part, ladder, rope and counterweight properties, starting
 * as north, EINS, no ladder, no rope and no weight. Only the ladder state has behaviour here.
 */
package de.calsator.aufzug.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public final class SchachtBlock extends AufzugBlock {
    public SchachtBlock(BlockBehaviour.Properties eigenschaften) {
        super(eigenschaften, "schacht");
        registerDefaultState(stateDefinition.any()
            .setValue(Eig.FACING, Direction.NORTH)
            .setValue(Eig.TEIL, Eig.Teil.EINS)
            .setValue(Eig.LEITER, Eig.Leiter.KEINE)
            .setValue(Eig.SEIL, false)
            .setValue(Eig.GEWICHT, Eig.Gewicht.KEINS));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> bau) {
        bau.add(Eig.FACING, Eig.TEIL, Eig.LEITER, Eig.SEIL, Eig.GEWICHT);
    }

    @Override
    public boolean isLadder(BlockState zustand, LevelReader welt, BlockPos pos, LivingEntity wesen) {
        // Only an intact ladder is climbable; rope, weight, part and facing have no effect on it.
        return zustand.getValue(Eig.LEITER) == Eig.Leiter.INTAKT;
    }
}
