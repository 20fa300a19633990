/*
 * Supports hand-building an elevator and keeps the built parts consistent. At placement time,
 * platz sets the new block's facing, part and row from the elevator block next to it, and
 * aufsetzen lets a click on a lower wall or door stack the matching piece on top. On the server,
 * pruefen scans the shaft under a drive block entity, turns the drive and its door halves to
 * match, and tidies a one-wide cabin. When the drive's stored layout no longer matches the scan,
 * pruefen uses reflected private fields to make the drive forget that layout. schrank unlinks a
 * cabinet whose drive block entity has disappeared.
 */
package de.calsator.aufzug.logik;

import de.calsator.aufzug.B7Aufzug;
import de.calsator.aufzug.block.AufzugBlock;
import de.calsator.aufzug.block.Eig;

import java.lang.reflect.Field;
import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

public final class B7Selbstbau {
    public static final String FREMDE_TASTE = "key.b7_settlements.search_loot";
    public static final String EIGENE_TASTE = "key.b7_aufzug.stemmen";
    public static final String TASTEN_MOD = "b7_settlements";

    private B7Selbstbau() {
    }

    /**
     * True when no mod with the id TASTEN_MOD is loaded, which is the case where taste shows this
     * mod's own key EIGENE_TASTE.
     */
    public static boolean eigeneTaste() {
        return !ModList.get().isLoaded(TASTEN_MOD);
    }

    /**
     * Gives a keybind text for EIGENE_TASTE when eigeneTaste holds; otherwise it returns the
     * caller's fallback component unchanged.
     */
    public static Component taste(Component fallback) {
        return eigeneTaste() ? Component.keybind(EIGENE_TASTE) : fallback;
    }


    /**
     * Compares block identity only and ignores every state property.
     */
    private static boolean ist(BlockState zustand, Block bau) {
        return zustand.getBlock() == bau;
    }

    /**
     * Adjusts the state chosen for a newly placed elevator block using the block below it, or for
     * pit and cabin floor the block above. Null input is returned as is. Any RuntimeException,
     * such as reading a property a neighbour lacks, is swallowed, and the unadjusted geplant is
     * placed.
     */
    public static BlockState platz(
            BlockState geplant,
            AufzugBlock neu,
            BlockPlaceContext kontext) {
        try {
            if (geplant == null || kontext == null) {
                return geplant;
            }
            Level welt = kontext.getLevel();
            BlockPos pos = kontext.getClickedPos();
            BlockState darunter = welt.getBlockState(pos.below());

            // A door set on a lower door half becomes the upper half, with the same facing and
            // part.
            if (neu == B7Aufzug.SCHACHTTUER.get()) {
                if (ist(darunter, neu)
                        && darunter.getValue(Eig.REIHE) == Eig.Reihe.UNTEN) {
                    return geplant
                            .setValue(Eig.FACING, darunter.getValue(Eig.FACING))
                            .setValue(Eig.TEIL, darunter.getValue(Eig.TEIL))
                            .setValue(Eig.REIHE, Eig.Reihe.OBEN);
                }
            } else if (neu == B7Aufzug.KABINE_WAND.get()) {
                // A wall set on a lower wall becomes the upper row. Part A gets the mirror and
                // every other part gets the panel, so a one-wide EINS cabin gets TABLEAU.
                if (ist(darunter, neu)
                        && darunter.getValue(Eig.REIHE) == Eig.Reihe.UNTEN) {
                    Eig.Teil teil = darunter.getValue(Eig.TEIL);
                    return geplant
                            .setValue(Eig.FACING, darunter.getValue(Eig.FACING))
                            .setValue(Eig.TEIL, teil)
                            .setValue(Eig.REIHE, Eig.Reihe.OBEN)
                            .setValue(Eig.EXTRA, teil == Eig.Teil.A
                                    ? Eig.Extra.SPIEGEL : Eig.Extra.TABLEAU);
                }
                // A wall set directly on a cabin floor keeps its default row but takes the floor's
                // facing and part.
                if (ist(darunter, B7Aufzug.KABINE_BODEN.get())) {
                    return geplant
                            .setValue(Eig.FACING, darunter.getValue(Eig.FACING))
                            .setValue(Eig.TEIL, darunter.getValue(Eig.TEIL));
                }
            } else if (neu == B7Aufzug.KABINE_DECKE.get()) {
                // A ceiling over a wall gets no hatch for part B and a closed hatch otherwise; a
                // ceiling over anything else also gets a closed hatch.
                if (ist(darunter, B7Aufzug.KABINE_WAND.get())) {
                    Eig.Teil teil = darunter.getValue(Eig.TEIL);
                    return geplant
                            .setValue(Eig.FACING, darunter.getValue(Eig.FACING))
                            .setValue(Eig.TEIL, teil)
                            .setValue(Eig.LUKE, teil == Eig.Teil.B
                                    ? Eig.Luke.KEINE : Eig.Luke.ZU);
                }
                return geplant.setValue(Eig.LUKE, Eig.Luke.ZU);
            } else if (neu == B7Aufzug.SCHACHT.get()) {

                // A new shaft block always starts with an intact ladder and inherits facing from a
                // shaft part below, if that part has a facing.
                BlockState schacht = geplant.setValue(Eig.LEITER, Eig.Leiter.INTAKT);
                if (Aufzug.istSchachtTeil(darunter) && darunter.hasProperty(Eig.FACING)) {
                    schacht = schacht.setValue(Eig.FACING, darunter.getValue(Eig.FACING));
                }
                // Seil nur, wenn unter dem Schacht eine Kabinendecke haengt
                for (int m = 1; m <= 64; m++) {
                    // The scan passes over shaft blocks and air for at most 64 levels. The first
                    // ceiling it finds turns the rope on, and any other block ends the scan
                    // without it. Example: shaft at y-1, air at y-2 and a ceiling at y-3 give SEIL
                    // true, while stone at y-1 gives false.
                    BlockState tiefer = welt.getBlockState(pos.below(m));
                    if (ist(tiefer, B7Aufzug.KABINE_DECKE.get())) {
                        return schacht.setValue(Eig.SEIL, true);
                    }
                    if (ist(tiefer, neu) || tiefer.isAir()) {
                        continue;
                    }
                    return schacht;
                }
                return schacht;
            } else if (neu == B7Aufzug.SCHACHTGRUBE.get()
                    || neu == B7Aufzug.KABINE_BODEN.get()) {
                // Pit and cabin floor look upward instead and copy their facing from a shaft part
                // above.
                BlockState darueber = welt.getBlockState(pos.above());
                if (Aufzug.istSchachtTeil(darueber) && darueber.hasProperty(Eig.FACING)) {
                    return geplant.setValue(Eig.FACING, darueber.getValue(Eig.FACING));
                }
            }
        } catch (RuntimeException ignored) {
        }
        return geplant;
    }

    /**
     * Lets a click with a matching block item stack the next piece on top: a wall on a lower wall,
     * a ceiling on an upper wall, a door on a lower door. Every other case, and any
     * RuntimeException, returns TRY_WITH_EMPTY_HAND so normal interaction continues.
     */
    public static InteractionResult aufsetzen(ItemStack stapel, BlockState zustand, Level welt, BlockPos pos,
            Player spieler, InteractionHand hand, BlockHitResult treffer) {
        try {
            if (!stapel.isEmpty() && stapel.getItem() instanceof BlockItem item) {
                Block bau = item.getBlock();
                boolean passt = false;
                if (ist(zustand, B7Aufzug.KABINE_WAND.get())) {
                    Eig.Reihe reihe = zustand.getValue(Eig.REIHE);
                    passt = bau == B7Aufzug.KABINE_WAND.get() && reihe == Eig.Reihe.UNTEN
                            || bau == B7Aufzug.KABINE_DECKE.get() && reihe == Eig.Reihe.OBEN;
                } else if (ist(zustand, B7Aufzug.SCHACHTTUER.get())) {
                    passt = bau == B7Aufzug.SCHACHTTUER.get() && zustand.getValue(Eig.REIHE) == Eig.Reihe.UNTEN;
                }
                // Block direkt oben auf den angeklickten setzen
                if (passt && welt.getBlockState(pos.above()).canBeReplaced()) {
                    // A hit on the top-face centre of the clicked block, facing up, makes the
                    // context target the block above, which was just checked to be replaceable.
                    return item.place(new BlockPlaceContext(spieler, hand, stapel,
                            new BlockHitResult(Vec3.atCenterOf(pos).add(0.0, 0.5, 0.0), Direction.UP, pos, false)));
                }
            }
        } catch (RuntimeException ignored) {
        }
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    /**
     * Private fields of AntriebBlockEntity, opened once by felder. initFeld is assigned last, so a
     * non-null initFeld means all four fields are ready.
     */
    private static Field initFeld;
    private static Field rufeFeld;
    private static Field wuenscheFeld;
    private static Field stromFeld;
    /**
     * Set on the first lookup failure; from then on felder returns false at once, without retrying
     * or logging again.
     */
    private static boolean feldFehler;
    /**
     * Position and game tick of the last pruefen run. A repeat call for the same drive in the same
     * tick returns early. Only one pair is kept, so calls for different drives within one tick
     * each run.
     */
    private static long letztePos = Long.MIN_VALUE;
    private static long letzteZeit = Long.MIN_VALUE;

    /**
     * Resolves the four fields lazily and returns whether they can be used.
     */
    private static boolean felder() {
        if (feldFehler) {
            return false;
        }
        if (initFeld != null) {
            return true;
        }
        try {
            Field init = AntriebBlockEntity.class.getDeclaredField("init");
            Field rufe = AntriebBlockEntity.class.getDeclaredField("rufe");
            Field wuensche = AntriebBlockEntity.class.getDeclaredField("wuensche");
            Field strom = AntriebBlockEntity.class.getDeclaredField("strom");
            strom.setAccessible(true);
            stromFeld = strom;
            init.setAccessible(true);
            rufe.setAccessible(true);
            wuensche.setAccessible(true);
            rufeFeld = rufe;
            wuenscheFeld = wuensche;
            initFeld = init;
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            feldFehler = true;
            B7Aufzug.LOG.warn("B7AUFZUG Selbstbau: Neueinlesen nicht moeglich ({})", e.toString());
            return false;
        }
    }

    private static boolean tuer(BlockState zustand) {
        return zustand.getBlock() == B7Aufzug.SCHACHTTUER.get();
    }

    /**
     * Rescans the shaft under a drive on the server. The steps run in a fixed order. Power is
     * forced before the per-tick guard. The guard runs before any world reads. Door halves are set
     * before stops are collected, because stops are read from lower halves. Reflective and runtime
     * failures are logged and otherwise ignored.
     */
    public static void pruefen(AntriebBlockEntity antrieb) {
        try {
            Level welt = antrieb.getLevel();
            if (welt == null || welt.isClientSide() || !felder()) {
                return;
            }
            // Without MIT_STROM, an unpowered drive gets its private strom flag set to true and is
            // marked changed.
            if (!StromHilfe.MIT_STROM && !antrieb.strom()) {
                stromFeld.setBoolean(antrieb, true);
                antrieb.setChanged();
            }
            BlockPos pos = antrieb.getBlockPos();
            long tick = welt.getGameTime();
            if (pos.asLong() == letztePos && tick == letzteZeit) {
                return;
            }
            letztePos = pos.asLong();
            letzteZeit = tick;
            boolean gekannt = initFeld.getBoolean(antrieb);
            // A drive that already knows its layout is only checked while it is at rest.
            if (gekannt && antrieb.modus() != AntriebBlockEntity.RUHE) {
                return;
            }
            BlockState zustand = antrieb.getBlockState();
            if (zustand.getBlock() != B7Aufzug.ANTRIEB.get()) {
                return;
            }
            Direction front = zustand.getValue(Eig.FACING);

            // Schachtende unterhalb des Triebwerks suchen
            int oben = pos.getY() - 1;
            // Walks down from just below the drive while blocks are shaft parts or air. grenze
            // ends on the first other block, or reaches minY without testing it. Example: drive at
            // y 70, shaft at 61 to 69 and stone at 60 give oben 69, grenze 60 and unten 61.
            int grenze = oben;
            int minY = welt.getMinY();
            for (; grenze > minY; grenze--) {
                BlockState erreicht = welt.getBlockState(pos.atY(grenze));
                if (!Aufzug.istSchachtTeil(erreicht) && !erreicht.isAir()) {
                    break;
                }
            }
            int unten = grenze + 1;
            // A non-shaft block right under the drive leaves unten one above oben: there is no
            // shaft, so nothing is done.
            if (unten > oben) {
                return;
            }

            BlockState ersterBlock = welt.getBlockState(pos.below());
            // Part A directly under the drive marks a two-wide shaft. The facing, door and cabin
            // corrections run only for one-wide shafts.
            boolean doppelt = ersterBlock.hasProperty(Eig.TEIL)
                    && ersterBlock.getValue(Eig.TEIL) == Eig.Teil.A;

            if (!doppelt) {
                // Tueren je Seite zaehlen; liegen sie nur auf einer Seite, Triebwerk dorthin drehen
                int[] tueren = new int[4];
                for (Direction seite : Direction.Plane.HORIZONTAL) {
                    for (int y = unten; y <= oben; y++) {
                        if (tuer(welt.getBlockState(pos.atY(y).relative(seite)))) {
                            tueren[seite.get2DDataValue()]++;
                        }
                    }
                }
                // If the front already has doors, or doors stand on several sides, the facing is
                // kept.
                if (tueren[front.get2DDataValue()] == 0) {
                    Direction tuerSeite = null;
                    int seiten = 0;
                    for (Direction seite : Direction.Plane.HORIZONTAL) {
                        if (tueren[seite.get2DDataValue()] > 0) {
                            seiten++;
                            tuerSeite = seite;
                        }
                    }
                    if (seiten == 1) {
                        front = tuerSeite;
                        welt.setBlock(pos,
                                zustand.setValue(Eig.FACING, front),
                                Block.UPDATE_CLIENTS);
                        B7Aufzug.LOG.info("B7AUFZUG Selbstbau: Triebwerk {} zu den Tueren gedreht ({})",
                                pos.toShortString(), front.getSerializedName());
                    }
                }
                // Uebereinanderliegende Tueren abwechselnd als untere und obere Haelfte setzen
                int obenReihe = 0;
                // The loop runs one level past oben, to the drive's own height. A non-door resets
                // the pattern, so each run of stacked doors starts with a lower half. Example:
                // doors at 62 to 65 become lower, upper, lower, upper, and a lone door at 67 is
                // lower again. Only states that differ are written.
                for (int y = unten; y <= oben + 1; y++) {
                    BlockPos tuerPos = pos.atY(y).relative(front);
                    BlockState tuerZustand = welt.getBlockState(tuerPos);
                    if (!tuer(tuerZustand)) {
                        obenReihe = 0;
                        continue;
                    }
                    Eig.Reihe reihe = obenReihe == 0 ? Eig.Reihe.UNTEN : Eig.Reihe.OBEN;
                    obenReihe = 1 - obenReihe;
                    if (tuerZustand.getValue(Eig.REIHE) == reihe
                            && tuerZustand.getValue(Eig.FACING) == front) {
                        continue;
                    }
                    welt.setBlock(tuerPos, tuerZustand.setValue(Eig.REIHE, reihe)
                                    .setValue(Eig.FACING, front),
                            Block.UPDATE_CLIENTS);
                }
            }


            // Stops are the heights of lower door halves on the front, in ascending order. kabineY
            // is the lowest cabin floor in the shaft, or Integer.MIN_VALUE if there is none. neu
            // is sized for every shaft level and then trimmed to n entries.
            int[] neu = new int[oben - unten + 1];
            int n = 0;
            int kabineY = Integer.MIN_VALUE;
            for (int y = unten; y <= oben; y++) {
                BlockState tuerZustand = welt.getBlockState(pos.atY(y).relative(front));
                if (tuer(tuerZustand) && tuerZustand.getValue(Eig.REIHE) == Eig.Reihe.UNTEN) {
                    neu[n++] = y;
                }
                if (kabineY == Integer.MIN_VALUE
                        && ist(welt.getBlockState(pos.atY(y)), B7Aufzug.KABINE_BODEN.get())) {
                    kabineY = y;
                }
            }
            int[] reihen = Arrays.copyOf(neu, n);

            if (!doppelt && kabineY != Integer.MIN_VALUE) {
                kabineOrdnen(welt, pos, kabineY, oben, front);
            }


            // Compares the scan with the layout the drive holds; the width counts as 2 for a
            // two-wide shaft. If a drive that already knows its layout differs, its learned flag
            // is cleared and its rufe and wuensche longs are zeroed. A drive without a known
            // layout is left untouched.
            boolean gleich = antrieb.richtung() == front
                    && antrieb.breite() == (doppelt ? 2 : 1)
                    && antrieb.unten() == unten
                    && antrieb.oben() == oben
                    && antrieb.kabineReihe() == kabineY
                    && Arrays.equals(antrieb.halteReihen(), reihen);
            if (gekannt && !gleich) {
                initFeld.setBoolean(antrieb, false);
                rufeFeld.setLong(antrieb, 0L);
                wuenscheFeld.setLong(antrieb, 0L);
                B7Aufzug.LOG.info("B7AUFZUG Selbstbau: Anlage {} hat sich geaendert, wird neu eingelesen",
                        pos.toShortString());
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            B7Aufzug.LOG.warn("B7AUFZUG Selbstbau: Pruefung fehlgeschlagen ({})", e.toString());
        }
    }

    /**
     * Corrects a one-wide cabin at most four levels up from its floor, never above oben, touching
     * only EINS cabin parts. Each part gets the front facing. The wall at offset 1 becomes the
     * lower row and loses any panel. The wall at offset 2 becomes the upper row and gets a panel
     * where it had no extra. A ceiling at offset 3 with no hatch gets a closed one.
     */
    private static void kabineOrdnen(Level welt, BlockPos pos, int kabine, int oben, Direction front) {
        for (int versatz = 0; versatz < 4 && kabine + versatz <= oben; versatz++) {
            BlockPos zelle = pos.atY(kabine + versatz);
            BlockState zustand = welt.getBlockState(zelle);
            if (!Aufzug.istKabine(zustand) || zustand.getValue(Eig.TEIL) != Eig.Teil.EINS) {
                continue;
            }
            BlockState neu = zustand.setValue(Eig.FACING, front);
            if (ist(zustand, B7Aufzug.KABINE_WAND.get())) {
                if (versatz == 1) {
                    neu = neu.setValue(Eig.REIHE, Eig.Reihe.UNTEN);
                    if (neu.getValue(Eig.EXTRA) == Eig.Extra.TABLEAU) {
                        neu = neu.setValue(Eig.EXTRA, Eig.Extra.KEINS);
                    }
                } else if (versatz == 2) {
                    neu = neu.setValue(Eig.REIHE, Eig.Reihe.OBEN);
                    if (neu.getValue(Eig.EXTRA) == Eig.Extra.KEINS) {
                        neu = neu.setValue(Eig.EXTRA, Eig.Extra.TABLEAU);
                    }
                }
            } else if (ist(zustand, B7Aufzug.KABINE_DECKE.get())
                    && versatz == 3
                    && neu.getValue(Eig.LUKE) == Eig.Luke.KEINE) {
                neu = neu.setValue(Eig.LUKE, Eig.Luke.ZU);
            }
            // Block states are shared canonical instances, so identity shows whether any property
            // changed, and unchanged cells are not rewritten.
            if (neu != zustand) {
                welt.setBlock(zelle, neu, Block.UPDATE_CLIENTS);
            }
        }
    }

    /**
     * On the server, unlinks a cabinet when its stored drive position is loaded but holds no drive
     * block entity. An unloaded position is left alone because its content cannot be read.
     * Long.MIN_VALUE marks that no drive is linked.
     */
    public static void schrank(SchrankBlockEntity schrank) {
        try {
            Level welt = schrank.getLevel();
            if (welt == null || welt.isClientSide() || !schrank.verknuepft
                    || schrank.antrieb == Long.MIN_VALUE) {
                return;
            }
            BlockPos pos = BlockPos.of(schrank.antrieb);
            if (!welt.isLoaded(pos) || welt.getBlockEntity(pos) instanceof AntriebBlockEntity) {
                return;
            }
            schrank.verknuepft = false;
            schrank.antrieb = Long.MIN_VALUE;
        } catch (RuntimeException ignored) {
        }
    }
}
