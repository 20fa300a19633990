/*
 * Drives the elevator through an AntriebBlockEntity, with a block state holding facing, active and
 * broken flags. Placing the block schedules a block tick one game tick later, and that tick calls
 * sichern() on the block entity. A server-side ticker is handed out only while AKTIV is true, so
 * an idle drive does no per-tick work.
 */
package de.calsator.aufzug.block;

import de.calsator.aufzug.B7Aufzug;
import de.calsator.aufzug.logik.AntriebBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.jspecify.annotations.Nullable;

/** Antrieb des Aufzugs; tickt auf dem Server nur, solange er aktiv ist. */
public final class AntriebBlock extends Block implements EntityBlock {

    /**
     * A new drive faces north and starts inactive and intact.
     */
    public AntriebBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any()
                .setValue(Eig.FACING, Direction.NORTH)
                .setValue(Eig.AKTIV, false)
                .setValue(Eig.KAPUTT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(Eig.FACING, Eig.AKTIV, Eig.KAPUTT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Faces back toward the player, opposite the direction they were looking when placing.
        return defaultBlockState().setValue(Eig.FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(Eig.FACING, rotation.rotate(state.getValue(Eig.FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is reduced to the rotation the mirror implies for the current facing, so only
        // FACING changes.
        return state.rotate(mirror.getRotation(state.getValue(Eig.FACING)));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AntriebBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client, while inactive, or for any other block entity type. Toggling
        // AKTIV replaces the block state, which makes the level ask for the ticker again.
        if (level.isClientSide() || !state.getValue(Eig.AKTIV) || type != B7Aufzug.ANTRIEB_BE.get()) {
            return null;
        }
        // The cast cannot fail, because the type was checked against ANTRIEB_BE just above.
        return (welt, pos, zustand, be) -> ((AntriebBlockEntity) be).tick();
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Der geplante Tick sichert den Antrieb gleich nach dem Setzen: Schacht einlesen, zu den Tueren drehen.
        level.scheduleTick(pos, this, 1);
    }

    /**
     * Runs from the tick scheduled in setPlacedBy. If no drive block entity exists at the
     * position, nothing happens.
     */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (level.getBlockEntity(pos) instanceof AntriebBlockEntity antrieb) {
            antrieb.sichern();
        }
    }
}
