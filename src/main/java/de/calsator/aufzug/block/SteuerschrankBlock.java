/*
 * Two-block-tall control cabinet. Placement needs a replaceable block above, the placed lower half
 * then sets its upper twin, and each half turns to air when its twin is gone. Only the lower half
 * gets a SchrankBlockEntity, so using either half reports that one entity's status to the player
 * on the server. When StromHilfe.MIT_STROM is false, the block also supplies a server-side ticker
 * that drives the entity through tickOhneStrom.
 */
package de.calsator.aufzug.block;

import de.calsator.aufzug.B7Aufzug;
import de.calsator.aufzug.logik.SchrankBlockEntity;
import de.calsator.aufzug.logik.StromHilfe;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public final class SteuerschrankBlock extends AufzugBlock implements EntityBlock {

    /**
     * The default state is the lower half, facing north, unpowered and not broken; placement
     * refines it through super.getStateForPlacement.
     */
    public SteuerschrankBlock(BlockBehaviour.Properties eig) {
        super(eig, "steuerschrank");
        registerDefaultState(stateDefinition.any()
                .setValue(Eig.FACING, Direction.NORTH)
                .setValue(Eig.HAELFTE, Eig.Haelfte.UNTEN)
                .setValue(Eig.POWERED, false)
                .setValue(Eig.KAPUTT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> baukasten) {
        // All four properties must be registered here, or the setValue calls in the constructor
        // would throw for an unknown property.
        baukasten.add(Eig.FACING, Eig.HAELFTE, Eig.POWERED, Eig.KAPUTT);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level lvl, BlockState zustand, BlockEntityType<T> art) {
        // Ohne Stromanbindung tickt der Schrank serverseitig selbst.
        if (lvl.isClientSide() || StromHilfe.MIT_STROM || art != B7Aufzug.SCHRANK_BE.get()) {
            // Returning null gives no ticker: on the client, when power integration is on, or for
            // any other block-entity type.
            return null;
        }
        return (l, pos, z, be) -> {
            // The ticker is generic in T, so the entity is checked before the typed call.
            if (be instanceof SchrankBlockEntity schrank) {
                SchrankBlockEntity.tickOhneStrom(l, pos, z, schrank);
            }
        };
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Doppelhoch: nur setzen, wenn oben Platz fuer die zweite Haelfte ist.
        BlockPos pos = ctx.getClickedPos();
        // At getMaxY there is no buildable cell above for the upper half. Returning null cancels
        // the placement entirely.
        if (pos.getY() >= ctx.getLevel().getMaxY() || !ctx.getLevel().getBlockState(pos.above()).canBeReplaced(ctx)) {
            return null;
        }
        return super.getStateForPlacement(ctx);
    }

    /**
     * The upper state copies facing, power and broken flags from the placed lower state.
     * UPDATE_ALL notifies neighbours, and the lower half's updateShape then sees this block above
     * and stays.
     */
    @Override
    public void setPlacedBy(Level lvl, BlockPos pos, BlockState zustand, @Nullable LivingEntity platzierer,
                            ItemStack stapel) {
        // Das Item setzt nur den Unten-Block: die Oberhaelfte nachsetzen.
        lvl.setBlock(pos.above(), zustand.setValue(Eig.HAELFTE, Eig.Haelfte.OBEN), Block.UPDATE_ALL);
    }

    @Override
    protected BlockState updateShape(BlockState zustand, LevelReader lvl, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction richtung, BlockPos nachbarPos, BlockState nachbar, RandomSource zufall) {
        // Zwillinge: fehlt die andere Haelfte, verschwindet auch diese.
        boolean unten = zustand.getValue(Eig.HAELFTE) == Eig.Haelfte.UNTEN;
        // The lower half watches UP and the upper half watches DOWN. Example: breaking the upper
        // half sends the lower half an UP update with air, so it becomes air too.
        if (richtung == (unten ? Direction.UP : Direction.DOWN) && !nachbar.is(this)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(zustand, lvl, ticks, pos, richtung, nachbarPos, nachbar, zufall);
    }

    /**
     * The upper half never has an entity, which is why useWithoutItem looks one block down for it.
     */
    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState zustand) {
        // Nur der Unten-Block traegt die Daten - die Oberhaelfte ist und bleibt leer.
        return zustand.getValue(Eig.HAELFTE) == Eig.Haelfte.UNTEN
                ? B7Aufzug.SCHRANK_BE.get().create(pos, zustand) : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState zustand, Level lvl, BlockPos pos, Player spieler,
                                               BlockHitResult treffer) {
        // The client only signals success for the hand animation; the status is read on the
        // server.
        if (lvl.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // Beide Haelften melden den Status des Unten-Blocks.
        BlockPos unten = zustand.getValue(Eig.HAELFTE) == Eig.Haelfte.UNTEN ? pos : pos.below();
        // If the lower entity is missing, nothing is reported, but the click still counts as
        // handled.
        if (spieler instanceof ServerPlayer sp && lvl instanceof ServerLevel
                && lvl.getBlockEntity(unten) instanceof SchrankBlockEntity schrank) {
            schrank.statusMelden(sp);
        }
        return InteractionResult.SUCCESS_SERVER;
    }

    /**
     * Mit dem Schraubenschluessel wird der Schrank nicht benutzt; der Klick geht an den Gegenstand
     * weiter.
     */
    @Override
    protected InteractionResult useItemOn(ItemStack stapel, BlockState zustand, Level lvl, BlockPos pos,
                                          Player spieler, InteractionHand hand, BlockHitResult treffer) {
        // The item is identified by its registry key string. PASS leaves the click to the held
        // item.
        if (!stapel.isEmpty()
                && "b7_furniture:wrench".equals(BuiltInRegistries.ITEM.getKey(stapel.getItem()).toString())) {
            return InteractionResult.PASS;
        }
        // Any other item, or an empty hand, falls through to useWithoutItem and reports the
        // status.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    /**
     * Both halves are the same block, so this matches upper and lower halves alike.
     */
    public static boolean ist(BlockState zustand) {
        return zustand.is(B7Aufzug.STEUERSCHRANK.get());
    }
}
