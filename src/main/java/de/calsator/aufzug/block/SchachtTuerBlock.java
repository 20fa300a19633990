/*
 * Defines the landing door block, whose state holds facing, part, row and a numeric STUFE starting
 * at 0. An empty-hand click on the server hands the door to Aufzug.tuerBenutzt for any state. A
 * click with an item goes to B7Selbstbau.aufsetzen instead.
 */
package de.calsator.aufzug.block;

import de.calsator.aufzug.logik.Aufzug;
import de.calsator.aufzug.logik.B7Selbstbau;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

public final class SchachtTuerBlock extends AufzugBlock {
    public SchachtTuerBlock(BlockBehaviour.Properties eigenschaften) {
        super(eigenschaften, "schachttuer");
        registerDefaultState(stateDefinition.any()
            .setValue(Eig.FACING, Direction.NORTH)
            .setValue(Eig.TEIL, Eig.Teil.EINS)
            .setValue(Eig.REIHE, Eig.Reihe.UNTEN)
            .setValue(Eig.STUFE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> bau) {
        bau.add(Eig.FACING, Eig.TEIL, Eig.REIHE, Eig.STUFE);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState zustand, Level welt, BlockPos pos, Player spieler, BlockHitResult treffer) {
        // The client only answers success; any change to the door is left to the server call.
        if (welt.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (spieler instanceof ServerPlayer sp && welt instanceof ServerLevel s) {
            Aufzug.tuerBenutzt(s, pos, zustand, sp);
        }
        // Success is reported even when the player or level casts fail and nothing is forwarded.
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState zustand, Level welt, BlockPos pos, Player spieler, InteractionHand hand, BlockHitResult treffer) {
        // Whether an item click reaches useWithoutItem depends on the result aufsetzen returns.
        return B7Selbstbau.aufsetzen(stack, zustand, welt, pos, spieler, hand, treffer);
    }
}
