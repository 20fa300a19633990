/*
 * Handles the server side of a player using the elevator: shaft doors, the call panel (tableau),
 * the roof hatch and the cabin-wall mirror. Most handlers follow one path: tuerZellen normalises a
 * door to its lower cell and collects the partner wing, antriebVonTuer steps into the shaft, and
 * antriebVonSchacht scans upward for the drive. The drive is then checked with sichern() and asked
 * for a stop index by height before ruf is called. Door motion goes through TuerAnimator, keyed by
 * the first cell, so every handler first checks whether an animation is running. init must be
 * called once to register the explosion listener that breaks mirrors.
 */
package de.calsator.aufzug.logik;

import de.calsator.aufzug.B7Aufzug;
import de.calsator.aufzug.block.Eig;
import de.calsator.aufzug.net.AufzugNet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerExplosion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;

import org.jspecify.annotations.Nullable;

/** Spielerseitige Bedienung des Aufzugs — Tür, Tableau und Luke. */
public final class Aufzug {

    /**
     * Upper bound on the blocks antriebVonSchacht scans upward; the scan also stops at the level's
     * max Y, whichever comes first.
     */
    private static final int MAX_HOEHE = 200;

    private Aufzug() {
    }

    /** Schacht, Grube oder Kabine — mithin jeder Block, der zum Aufzug gehört. */
    public static boolean istSchachtTeil(BlockState state) {
        return state.is(B7Aufzug.SCHACHT.get()) || state.is(B7Aufzug.SCHACHTGRUBE.get())
                || state.is(B7Aufzug.KABINE_BODEN.get()) || state.is(B7Aufzug.KABINE_WAND.get())
                || state.is(B7Aufzug.KABINE_DECKE.get());
    }

    /** Boden, Wand oder Decke der Kabine. */
    public static boolean istKabine(BlockState state) {
        return state.is(B7Aufzug.KABINE_BODEN.get()) || state.is(B7Aufzug.KABINE_WAND.get())
                || state.is(B7Aufzug.KABINE_DECKE.get());
    }

    /** Sucht den Antrieb senkrecht nach oben im Schacht. */
    public static @Nullable AntriebBlockEntity antriebVonSchacht(Level level, BlockPos pos) {
        BlockState st = level.getBlockState(pos);
        // Only states that have both TEIL and FACING can be shifted; every other block is scanned
        // from pos itself.
        if (st.hasProperty(Eig.TEIL) && st.getValue(Eig.TEIL) == Eig.Teil.B && st.hasProperty(Eig.FACING)) {
            // vom Randblock ins Rohr
            pos = pos.relative(st.getValue(Eig.FACING).getCounterClockWise());
        }
        BlockPos.MutableBlockPos c = pos.mutable();
        // Air and shaft parts are passed through, so an empty gap in the shaft does not end the
        // search; only an unloaded chunk, a foreign block or the limits stop it without a result.
        for (int i = 0; i < MAX_HOEHE && c.getY() < level.getMaxY(); i++) {
            if (!level.isLoaded(c)) {
                return null;                         // nicht geladener Schacht: lieber nicht erraten
            }
            BlockState s = level.getBlockState(c);
            if (s.is(B7Aufzug.ANTRIEB.get())) {
                // A drive block without an AntriebBlockEntity ends the search with null instead of
                // scanning further up.
                return level.getBlockEntity(c) instanceof AntriebBlockEntity a ? a : null;
            }
            if (!istSchachtTeil(s) && !s.isAir()) {
                return null;                         // fremder Block: der Schacht endet hier
            }
            c.move(Direction.UP);
        }
        return null;
    }

    /** Der Antrieb hinter einer Tür — die Tür blickt vom Schacht weg. */
    public static @Nullable AntriebBlockEntity antriebVonTuer(Level level, BlockPos door, BlockState doorState) {
        // Since the door faces away from the shaft, one step opposite to FACING lands in the shaft
        // column at the height of the clicked cell, which may be the upper one.
        return antriebVonSchacht(level, door.relative(doorState.getValue(Eig.FACING).getOpposite()));
    }

    /** Die Zellen einer Tür: untere, obere, dann gegebenenfalls die des Partnerflügels. */
    public static List<BlockPos> tuerZellen(Level level, BlockPos pos, BlockState st) {
        // Capacity for two cells per wing and at most two wings.
        List<BlockPos> zellen = new ArrayList<>(4);
        Direction facing = st.getValue(Eig.FACING);
        // Whichever half was clicked, the list starts with the lower cell; callers rely on
        // getFirst() as the animator key and as the height for halteIndex.
        BlockPos unten = st.getValue(Eig.REIHE) == Eig.Reihe.OBEN ? pos.below() : pos;
        zellen.add(unten);
        zellen.add(unten.above());
        // zweiflügelige Tür: Partnerflügel mitnehmen
        Eig.Teil teil = st.getValue(Eig.TEIL);
        // EINS is a single wing; for A the partner lies clockwise of FACING, for any other part
        // counter-clockwise. If no shaft door stands there, only the two own cells are returned.
        if (teil != Eig.Teil.EINS) {
            BlockPos partner = unten.relative(teil == Eig.Teil.A
                    ? facing.getClockWise() : facing.getCounterClockWise());
            if (level.getBlockState(partner).is(B7Aufzug.SCHACHTTUER.get())) {
                zellen.add(partner);
                zellen.add(partner.above());
            }
        }
        return zellen;
    }

    /**
     * The key is prefixed, e.g. "defekt" becomes "message.b7_aufzug.defekt", and shown as an
     * overlay rather than in chat.
     */
    public static void meldung(ServerPlayer player, String key, Object... args) {
        player.sendOverlayMessage(Component.translatable("message.b7_aufzug." + key, args));
    }

    /**
     * Keybind component for the key named by B7Selbstbau.FREMDE_TASTE, formatted by
     * B7Selbstbau.taste; passed as the argument of the prying hints.
     */
    public static Component eTaste() {
        return B7Selbstbau.taste(Component.keybind(B7Selbstbau.FREMDE_TASTE));
    }

    // --- Tür ----------------------------------------------------------

    /** Benutzen der Schachttür: Kabine rufen, aufgestemmte Tür zuschieben oder Hinweis zeigen. */
    public static void tuerBenutzt(ServerLevel level, BlockPos pos, BlockState st, ServerPlayer player) {
        // The running-animation check comes first, so a moving door gets only the jam message and
        // nothing else happens.
        List<BlockPos> zellen = tuerZellen(level, pos, st);
        if (TuerAnimator.laeuft(level, zellen.getFirst())) {
            meldung(player, "tuer_klemmt");          // Tür bewegt sich noch
            return;
        }
        // STUFE 0 means the door is shut; any higher value is treated as pried open.
        int stufe = st.getValue(Eig.STUFE);
        AntriebBlockEntity a = antriebVonTuer(level, pos, st);
        // betriebsbereiter Antrieb: Kabine an diesen Halt rufen
        if (a != null && a.sichern() && a.betriebsbereit()) {
            // The stop is looked up by the lower cell's Y; a negative index means no stop at this
            // height and falls through to the branches below.
            int halt = a.halteIndex(zellen.getFirst().getY());
            if (halt >= 0) {
                // aufgestemmte Tür an einem nicht bedienten Halt wird zugeschoben
                if (stufe > 0 && !a.bedient(halt)) {
                    zuschieben(level, zellen, player);
                } else {
                    a.ruf(halt, player);
                }
                return;
            }
        }
        if (stufe > 0) {                             // aufgestemmt: ein Griff schiebt sie zu
            zuschieben(level, zellen, player);
            return;
        }
        // Reached only when no call was made and the door is shut; defect takes precedence over
        // missing power, otherwise the player is told which key pries the door.
        if (a != null && a.sichern() && a.kaputt()) {
            meldung(player, "defekt");
        } else if (a != null && a.sichern() && !a.strom()) {
            player.sendOverlayMessage(Component.translatable("message.b7_aufzug.kein_strom"));
        } else {
            meldung(player, "tuer_zu_stemmen", eTaste());
        }
    }

    private static void zuschieben(ServerLevel level, List<BlockPos> zellen, ServerPlayer player) {
        // Animates every cell of both wings back to stage 0.
        TuerAnimator.start(level, zellen, 0, 3);
        level.playSound(null, zellen.getFirst(), SoundEvents.IRON_DOOR_CLOSE, SoundSource.BLOCKS, 0.6f, 0.7f);
        meldung(player, "zugeschoben");
    }

    /** Schachttür oder Notluke aufstemmen. */
    public static void stemmen(ServerPlayer player, BlockPos pos, boolean vr) {
        ServerLevel level = player.level();
        // Permission is checked before loading, so the player's rights decide first; vr only
        // appears in the log lines.
        if (!darfEingreifen(player, pos) || !level.isLoaded(pos)) {
            return;
        }
        // Squared distance to the block centre against 6.5 squared avoids a square root.
        if (player.distanceToSqr(Vec3.atCenterOf(pos)) > 6.5 * 6.5) {
            return;                                  // keine Ferngewalt
        }
        BlockState st = level.getBlockState(pos);
        if (st.is(B7Aufzug.SCHACHTTUER.get())) {
            List<BlockPos> zellen = tuerZellen(level, pos, st);
            if (TuerAnimator.laeuft(level, zellen.getFirst())) {
                return;
            }
            // The target stage depends on the wing part via Eig.stemmStufe; a door already at or
            // past it is left alone, so repeated prying gives no sound, message or log.
            int ziel = Eig.stemmStufe(st.getValue(Eig.TEIL));
            if (st.getValue(Eig.STUFE) >= ziel) {
                return;
            }
            TuerAnimator.start(level, zellen, ziel, 3);
            level.playSound(null, pos, SoundEvents.ZOMBIE_ATTACK_IRON_DOOR, SoundSource.BLOCKS, 0.55f, 0.75f);
            level.playSound(null, pos, SoundEvents.IRON_DOOR_OPEN, SoundSource.BLOCKS, 0.7f, 0.6f);
            meldung(player, "aufgestemmt");
            // The drive is told only after the animation has started, and only if one is found and
            // passes sichern().
            AntriebBlockEntity a = antriebVonTuer(level, pos, st);
            if (a != null && a.sichern()) {
                a.tuerGestemmt();
            }
            B7Aufzug.LOG.info("B7AUFZUG Tuer aufgestemmt {} von {} (vr={})",
                    pos.toShortString(), player.getName().getString(), vr);
        } else if (st.is(B7Aufzug.KABINE_DECKE.get()) && st.getValue(Eig.LUKE) == Eig.Luke.ZU
                && st.getValue(Eig.TEIL) != Eig.Teil.B) {
            // Only a closed hatch on a ceiling block whose TEIL is not B opens; it switches at
            // once via setBlock without the animator, and UPDATE_CLIENTS sends the change to
            // clients.
            level.setBlock(pos, st.setValue(Eig.LUKE, Eig.Luke.OFFEN), Block.UPDATE_CLIENTS);
            level.playSound(null, pos, SoundEvents.IRON_TRAPDOOR_OPEN, SoundSource.BLOCKS, 0.9f, 0.7f);
            level.playSound(null, pos, SoundEvents.ZOMBIE_ATTACK_IRON_DOOR, SoundSource.BLOCKS, 0.4f, 1.1f);
            meldung(player, "luke_offen");
            B7Aufzug.LOG.info("B7AUFZUG Notluke aufgestemmt {} von {} (vr={})",
                    pos.toShortString(), player.getName().getString(), vr);
        }
    }

    static boolean darfEingreifen(ServerPlayer player, BlockPos pos) {
        // All three must hold: a living, non-spectator player who may interact at pos.
        return player.isAlive() && !player.isSpectator() && player.level().mayInteract(player, pos);
    }

    // --- Tableau ------------------------------------------------------

    public static void tableauGedrueckt(ServerLevel level, BlockPos pos, BlockState st, ServerPlayer player) {
        // The click sound plays only once a door has been found; without one only the message
        // follows.
        BlockPos tuer = tuerNebenTableau(level, pos, st.getValue(Eig.FACING));
        if (tuer == null) {
            meldung(player, "kein_aufzug");
            return;
        }
        level.playSound(null, pos, SoundEvents.STONE_BUTTON_CLICK_ON, SoundSource.BLOCKS, 0.5f, 1.4f);
        BlockState door = level.getBlockState(tuer);
        AntriebBlockEntity a = antriebVonTuer(level, tuer, door);
        if (a != null && a.sichern()) {
            // The height comes from the door's lower cell, matching how tuerBenutzt looks up its
            // stop.
            int halt = a.halteIndex(tuerZellen(level, tuer, door).getFirst().getY());
            if (halt < 0) {
                meldung(player, "kein_aufzug");
            } else {
                a.ruf(halt, player);
            }
        } else {
            meldung(player, "kein_aufzug");
        }
    }

    /** Die Tür neben dem Tableau — seitlich bis drei Blöcke, auf gleicher Höhe oder eine tiefer. */
    public static @Nullable BlockPos tuerNebenTableau(Level level, BlockPos pos, Direction facing) {
        // The search starts from the block behind the panel, first at the same height, then one
        // lower, trying offsets 1, -1, 2, -2, 3, -3 along the clockwise side; the first door with
        // the same facing wins, so with doors at +1 and -1 the one at +1 is returned.
        BlockPos basis = pos.relative(facing.getOpposite());
        Direction clock = facing.getClockWise();
        for (int oben = 0; oben >= -1; oben--) {
            for (int seit : new int[] {1, -1, 2, -2, 3, -3}) {
                BlockPos p = basis.relative(clock, seit).above(oben);
                BlockState st = level.getBlockState(p);
                if (st.is(B7Aufzug.SCHACHTTUER.get()) && st.getValue(Eig.FACING) == facing) {
                    return p;
                }
            }
        }
        return null;
    }

    public static void tableauOeffnen(ServerLevel level, BlockPos pos, ServerPlayer player) {
        level.playSound(null, pos, SoundEvents.STONE_BUTTON_CLICK_ON, SoundSource.BLOCKS, 0.4f, 1.6f);
        // Unlike tableauGedrueckt, the scan starts at the panel's own position, not at a
        // neighbouring door.
        AntriebBlockEntity a = antriebVonSchacht(level, pos);
        if (a != null && a.sichern()) {
            AufzugNet.tableauSenden(player, a);
        } else {
            meldung(player, "kein_aufzug");
        }
    }

    // --- Luke ---------------------------------------------------------

    public static void lukeBenutzt(ServerLevel level, BlockPos pos, BlockState st, ServerPlayer player) {
        // Using the hatch only closes it; a closed hatch just shows which key pries it, since
        // opening happens only in stemmen.
        if (st.getValue(Eig.LUKE) == Eig.Luke.OFFEN) {
            level.setBlock(pos, st.setValue(Eig.LUKE, Eig.Luke.ZU), Block.UPDATE_CLIENTS);
            level.playSound(null, pos, SoundEvents.IRON_TRAPDOOR_CLOSE, SoundSource.BLOCKS, 0.9f, 0.8f);
            meldung(player, "luke_geschlossen");
        } else {
            meldung(player, "luke_zu", eTaste());
        }
    }

    // --- Spiegel ------------------------------------------------------

    /** Ein Treffer zerbricht den Spiegel an der Kabinenwand. */
    public static void spiegelTreffer(ServerLevel level, BlockPos pos, BlockState st) {
        // Only an intact mirror breaks; an already broken one is left unchanged, so further hits
        // do nothing.
        if (st.is(B7Aufzug.KABINE_WAND.get()) && st.getValue(Eig.EXTRA) == Eig.Extra.SPIEGEL) {
            level.setBlock(pos, st.setValue(Eig.EXTRA, Eig.Extra.SPIEGEL_KAPUTT), Block.UPDATE_CLIENTS);
            level.levelEvent(2001, pos, Block.getId(Blocks.GLASS_PANE.defaultBlockState()));
            level.playSound(null, pos, SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, 1f, 0.9f);
        }
    }

    // --- Spiegel gegen Explosionen ------------------------------------

    /** Explosionen zerbrechen Spiegel im Umkreis. */
    public static void init() {
        // Each call of init adds one more listener to the NeoForge event bus; explosions in client
        // levels are ignored.
        NeoForge.EVENT_BUS.addListener((ExplosionEvent.Detonate ev) -> {
            if (!(ev.getLevel() instanceof ServerLevel level)) {
                return;
            }
            ServerExplosion exp = ev.getExplosion();
            // The reach is 1.5 times the blast radius, capped at 12; e.g. radius 4 gives r = 6, n
            // = 6, a cube of 13 × 13 × 13 positions, of which those whose centre lies outside the
            // sphere are skipped.
            double r = Math.min(12, exp.radius() * 1.5);
            Vec3 c = exp.center();
            int n = (int) Math.ceil(r);
            BlockPos zentrum = BlockPos.containing(c);
            for (BlockPos p : BlockPos.betweenClosed(zentrum.offset(-n, -n, -n), zentrum.offset(n, n, n))) {
                if (Vec3.atCenterOf(p).distanceToSqr(c) > r * r || !level.isLoaded(p)) {
                    continue;
                }
                BlockState st = level.getBlockState(p);
                if (st.is(B7Aufzug.KABINE_WAND.get()) && st.getValue(Eig.EXTRA) == Eig.Extra.SPIEGEL) {
                    // betweenClosed yields one reused mutable position, so a fixed copy is passed
                    // on.
                    spiegelTreffer(level, p.immutable(), st);
                }
            }
        });
    }
}
