/*
 * Defines the landing call panel, whose state holds facing, a numeric display value ANZEIGE
 * starting at 0, and a call flag RUF starting false. On placement the panel faces out from the
 * clicked side. On the server, every empty-hand click passes the panel's position and state to
 * Aufzug.tableauGedrueckt.
 */
package de.calsator.aufzug.block;

import de.calsator.aufzug.logik.Aufzug;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Ruftableau im Etagenflur.
 */
public final class RufTableauBlock extends AufzugBlock {

    public RufTableauBlock(BlockBehaviour.Properties eigenschaften) {
        super(eigenschaften, "ruftableau");
        registerDefaultState(stateDefinition.any()
            .setValue(Eig.FACING, Direction.NORTH)
            .setValue(Eig.ANZEIGE, 0)
            .setValue(Eig.RUF, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> bau) {
        bau.add(Eig.FACING, Eig.ANZEIGE, Eig.RUF);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext platz) {
        // Clicking the side of a block sets FACING to that side, so an east face gives EAST.
        // Clicking a top or bottom face turns the panel towards the player instead, so a player
        // looking north gets SOUTH.
        Direction gegenseite = platz.getClickedFace();
        return defaultBlockState().setValue(Eig.FACING,
            gegenseite.getAxis().isHorizontal() ? gegenseite : platz.getHorizontalDirection().getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState zustand, Level welt, BlockPos pos, Player spieler, BlockHitResult treffer) {
        // Unlike the cabin blocks there is no state check, so every press is forwarded.
        if (welt.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (spieler instanceof ServerPlayer sp && welt instanceof ServerLevel s) {
            Aufzug.tableauGedrueckt(s, pos, zustand, sp);
        }
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState zustand, Level welt, BlockPos pos, Player spieler, InteractionHand hand, BlockHitResult treffer) {
        // An item in hand is ignored, and the click is retried as an empty-hand use.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }
}
