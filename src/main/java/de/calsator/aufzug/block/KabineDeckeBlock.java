/*
 * Defines the cabin ceiling block, whose state records facing, part, hatch, light and condition.
 * The hatch drives two behaviours: an open hatch makes the block climbable, and using a block that
 * has any hatch hands the click to Aufzug.lukeBenutzt on the server. Part B opts out of both.
 */
package de.calsator.aufzug.block;

import de.calsator.aufzug.logik.Aufzug;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Fahrkorbdecke, optional mit Luke; eine offene Luke ist beklettbar.
 */
public final class KabineDeckeBlock extends AufzugBlock {
    public KabineDeckeBlock(BlockBehaviour.Properties eigenschaften) {
        super(eigenschaften, "kabine_decke");
        registerDefaultState(stateDefinition.any()
            .setValue(Eig.FACING, Direction.NORTH)
            .setValue(Eig.TEIL, Eig.Teil.EINS)
            .setValue(Eig.LUKE, Eig.Luke.KEINE)
            .setValue(Eig.LICHT, false)
            .setValue(Eig.ZUSTAND, Eig.Zustand.HEIL));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> bau) {
        bau.add(Eig.FACING, Eig.TEIL, Eig.LUKE, Eig.LICHT, Eig.ZUSTAND);
    }

    public static int licht(BlockState zustand) {
        // Gives 13 only when LICHT is set and the part is not A; part A stays at 0 even when lit.
        return zustand.getValue(Eig.LICHT) && zustand.getValue(Eig.TEIL) != Eig.Teil.A ? 13 : 0;
    }

    @Override
    public boolean isLadder(BlockState zustand, LevelReader welt, BlockPos pos, LivingEntity wesen) {
        // Both conditions must hold, so a closed hatch, no hatch, or part B is not climbable.
        return zustand.getValue(Eig.LUKE) == Eig.Luke.OFFEN && zustand.getValue(Eig.TEIL) != Eig.Teil.B;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState zustand, Level welt, BlockPos pos, Player spieler, BlockHitResult treffer) {
        // PASS leaves the click to other handling when there is no hatch to operate.
        if (zustand.getValue(Eig.LUKE) == Eig.Luke.KEINE || zustand.getValue(Eig.TEIL) == Eig.Teil.B) {
            return InteractionResult.PASS;
        }
        if (welt.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (spieler instanceof ServerPlayer sp && welt instanceof ServerLevel s) {
            Aufzug.lukeBenutzt(s, pos, zustand, sp);
        }
        // Reported as a server success even when the casts fail and nothing was forwarded.
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState zustand, Level welt, BlockPos pos, Player spieler, InteractionHand hand, BlockHitResult treffer) {
        // Sends a click with an item in hand on to useWithoutItem, so the hatch responds whatever
        // is held.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }
}
