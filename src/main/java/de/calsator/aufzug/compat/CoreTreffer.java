/*
 * Registers a handler with the b7_core block hit API that passes qualifying hits on mirrored cabin
 * walls to Aufzug.spiegelTreffer. init has to run for the handler to take effect; if the API
 * cannot be loaded, only a warning is logged.
 */
package de.calsator.aufzug.compat;

import de.calsator.aufzug.B7Aufzug;
import de.calsator.aufzug.block.Eig;
import de.calsator.aufzug.logik.Aufzug;
import de.morau.dtccore.api.BlockHitApi;
import de.morau.dtccore.api.BlockHpApi;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Treffer-Haken von b7_core: ein Treffer einer der gelisteten Schadensarten
 * auf eine Kabinenwand mit Spiegel wird an den Aufzug weitergereicht.
 * Unbekannte Schadensarten loesen nichts aus.
 */
public final class CoreTreffer {
    /**
     * Matched against DamageKind.name(), so a kind must use exactly one of these constant names.
     */
    private static final Set<String> ARTEN = Set.of(
            "MINING", "MELEE", "PROJECTILE", "SHOTGUN", "ARMOR_PIERCING", "EXPLOSION");

    private CoreTreffer() {}

    public static void init() {
        // LinkageError also covers class loading failures when the b7_core classes are not present
        // at runtime.
        try {
            BlockHitApi.register(CoreTreffer::treffer);
        } catch (RuntimeException | LinkageError e) {
            // b7_core-API zur Laufzeit nicht verfuegbar
            B7Aufzug.LOG.warn("B7AUFZUG: Treffer-Haken von b7_core nicht verfügbar ({})",
                    e.toString());
        }
    }

    private static boolean treffer(ServerLevel welt, BlockPos pos, BlockState zustand,
                                   BlockHpApi.DamageKind art, ServerPlayer spieler, Entity geschoss) {
        // The block and mirror checks come before the damage kind, and false is returned for every
        // hit that is not passed on.
        if (art == null || !zustand.is(B7Aufzug.KABINE_WAND.get())
                || zustand.getValue(Eig.EXTRA) != Eig.Extra.SPIEGEL) return false;
        if (!ARTEN.contains(art.name())) return false;
        Aufzug.spiegelTreffer(welt, pos, zustand);
        return true;
    }
}
