/*
 * Defines the cabin wall block, whose state adds a row, an extra fitting and a light flag to
 * facing, part and condition. Clicks on a wall with the TABLEAU extra open the panel through
 * Aufzug.tableauOeffnen, and item clicks go to B7Selbstbau.aufsetzen. On the server, punches,
 * projectiles and explosions each report the wall to Aufzug.spiegelTreffer. Whether the wall can
 * be climbed is not stored in the wall; it is read from the ceiling block above it.
 */
package de.calsator.aufzug.block;

import de.calsator.aufzug.B7Aufzug;
import de.calsator.aufzug.logik.Aufzug;
import de.calsator.aufzug.logik.B7Selbstbau;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Kabinenwand; Treffer durch Schlag, Geschoss oder Explosion meldet sie an die Aufzugslogik.
 */
public final class KabineWandBlock extends AufzugBlock {
    public KabineWandBlock(BlockBehaviour.Properties eigenschaften) {
        super(eigenschaften, "kabine_wand");
        registerDefaultState(stateDefinition.any()
            .setValue(Eig.FACING, Direction.NORTH)
            .setValue(Eig.TEIL, Eig.Teil.EINS)
            .setValue(Eig.REIHE, Eig.Reihe.UNTEN)
            .setValue(Eig.EXTRA, Eig.Extra.KEINS)
            .setValue(Eig.ZUSTAND, Eig.Zustand.HEIL)
            .setValue(Eig.LICHT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> bau) {
        bau.add(Eig.FACING, Eig.TEIL, Eig.REIHE, Eig.EXTRA, Eig.ZUSTAND, Eig.LICHT);
    }

    public static int licht(BlockState zustand) {
        // Only a lit wall with the TABLEAU extra gives 5; a lit plain wall gives 0.
        return zustand.getValue(Eig.EXTRA) == Eig.Extra.TABLEAU && zustand.getValue(Eig.LICHT) ? 5 : 0;
    }

    @Override
    public boolean isLadder(BlockState zustand, LevelReader welt, BlockPos pos, LivingEntity wesen) {
        if (zustand.getValue(Eig.TEIL) == Eig.Teil.B) {
            return false;
        }
        // Beklettbar, wenn die Decke ueber der Wand eine offene Luke hat.
        int luecke = zustand.getValue(Eig.REIHE) == Eig.Reihe.OBEN ? 1 : 2;
        BlockState drueber = welt.getBlockState(pos.above(luecke));
        // The block type is tested first because other blocks lack the LUKE property, and getValue
        // would throw on them.
        return drueber.is(B7Aufzug.KABINE_DECKE.get())
            && drueber.getValue(Eig.LUKE) == Eig.Luke.OFFEN;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState zustand, Level welt, BlockPos pos, Player spieler, BlockHitResult treffer) {
        // Walls without the panel pass, so the click goes on to normal handling.
        if (zustand.getValue(Eig.EXTRA) != Eig.Extra.TABLEAU) {
            return InteractionResult.PASS;
        }
        if (welt.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (spieler instanceof ServerPlayer sp && welt instanceof ServerLevel s) {
            Aufzug.tableauOeffnen(s, pos, sp);
        }
        return InteractionResult.SUCCESS_SERVER;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState zustand, Level welt, BlockPos pos, Player spieler, InteractionHand hand, BlockHitResult treffer) {
        // The outcome, including whether the click falls through to useWithoutItem, is whatever
        // aufsetzen returns.
        return B7Selbstbau.aufsetzen(stack, zustand, welt, pos, spieler, hand, treffer);
    }

    @Override
    protected void attack(BlockState zustand, Level welt, BlockPos pos, Player spieler) {
        // The hit is reported only on the server, and the default attack handling still runs
        // afterwards.
        if (welt instanceof ServerLevel s) {
            Aufzug.spiegelTreffer(s, pos, zustand);
        }
        super.attack(zustand, welt, pos, spieler);
    }

    @Override
    protected void onProjectileHit(Level welt, BlockState zustand, BlockHitResult treffer, Projectile geschoss) {
        if (welt instanceof ServerLevel s) {
            // The position comes from the hit result, since this callback has no separate position
            // argument.
            Aufzug.spiegelTreffer(s, treffer.getBlockPos(), zustand);
        }
    }

    @Override
    protected void onExplosionHit(BlockState zustand, ServerLevel welt, BlockPos pos, Explosion knall, BiConsumer<ItemStack, BlockPos> schuetten) {
        // The level is already a ServerLevel here, so no check is needed. super is not called, so
        // the base handling for exploded blocks does not run for this wall.
        Aufzug.spiegelTreffer(welt, pos, zustand);
    }
}
