/*
 * Generates a complete elevator in one pass and returns the drive's position. bauen first walls in
 * the shaft cross-section. It then fills each column with a pit and shaft blocks and overwrites
 * four of those levels with the cabin. Next it adds doors, a cleared landing and a call panel for
 * each floor, and finally sets the drive in the lid and hands it etage0. Later steps overwrite
 * earlier ones where they share positions: doors replace front wall, the cabin replaces shaft, and
 * the drive replaces lid. The loop order therefore matters.
 */
package de.calsator.aufzug.logik;

import de.calsator.aufzug.B7Aufzug;
import de.calsator.aufzug.block.Eig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class Bau {

    private Bau() {
    }

    /**
     * Shaft columns run from pos along the clockwise side of front, breite of them. The pit is at
     * pos's height, floor e starts at pos.y + 1 + e * hoehe, and oben is two above the last
     * floor's base. Example: pos.y 10, etagen 3 and hoehe 4 give floors at 11, 15 and 19, and oben
     * 21.
     */
    public static BlockPos bauen(ServerLevel welt, BlockPos pos, Direction front,
                                 int breite, int etagen, int hoehe, boolean ruine,
                                 int etage0, int koerbe) {
        Direction seite = front.getClockWise();
        int oben = pos.getY() + 1 + (etagen - 1) * hoehe + 2;
        BlockState mauer = Blocks.SMOOTH_STONE.defaultBlockState();
        int flag = Block.UPDATE_CLIENTS;

        // Mauerwerk um den Schacht, mit Boden und Deckel
        for (int y = pos.getY() - 1; y <= oben + 1; y++) {
            // The wall ring reaches one block past the columns on each side and one block in front
            // and behind. u = -1 is the front side, because the offset along front is negated.
            // Inner cells are filled only on the bottom and lid layers.
            for (int t = -1; t <= breite; t++) {
                for (int u = -1; u <= 1; u++) {
                    BlockPos p = pos.relative(seite, t).relative(front, -u).atY(y);
                    boolean innen = t >= 0 && t < breite && u == 0;
                    if (!innen || y == pos.getY() - 1 || y == oben + 1) {
                        welt.setBlock(p, mauer, flag);
                    }
                }
            }
        }


        Eig.Teil[] teile = breite == 1
                ? new Eig.Teil[]{Eig.Teil.EINS}
                : new Eig.Teil[]{Eig.Teil.A, Eig.Teil.B};
        // A non-negative koerbe puts the cabin floor koerbe floor heights above the pit. Otherwise
        // it sits hoehe / 2 + 1 above the pit, raised by (etagen / 2 - 1) floor heights when that
        // is positive. Example: pos.y 10 and hoehe 4 give 13 for etagen 3 and 17 for etagen 5.
        int kabineY = koerbe >= 0 ? pos.getY() + koerbe * hoehe
                : pos.getY() + hoehe / 2 + 1 + Math.max(0, etagen / 2 - 1) * hoehe;

        for (int t = 0; t < breite; t++) {
            BlockPos s = pos.relative(seite, t);
            for (int y = pos.getY(); y <= oben; y++) {
                BlockState zustand;
                if (y == pos.getY()) {
                    zustand = B7Aufzug.SCHACHTGRUBE.get().defaultBlockState()
                            .setValue(Eig.FACING, front)
                            .setValue(Eig.TEIL, teile[t]);
                } else {
                    // In Ruinen ist die Leiter stellenweise kaputt oder fehlt
                    Eig.Leiter leiter = Eig.Leiter.KEINE;
                    if (t == 0) {
                        // Only the first column carries a ladder. In ruins, the ladder is damaged
                        // at offsets 10 and 12 and missing at 11 within every 13 levels above the
                        // pit.
                        leiter = ruine && (y - pos.getY()) % 13 >= 10
                                ? Eig.Leiter.KAPUTT : Eig.Leiter.INTAKT;
                    }
                    if (ruine && t == 0 && (y - pos.getY()) % 13 == 11) {
                        leiter = Eig.Leiter.KEINE;
                    }
                    // The rope appears only above the cabin ceiling at kabineY + 3. The
                    // counterweight lies only in the second column of a two-wide shaft. Shaft
                    // blocks at cabin levels are overwritten right after.
                    zustand = B7Aufzug.SCHACHT.get().defaultBlockState()
                            .setValue(Eig.FACING, front)
                            .setValue(Eig.TEIL, teile[t])
                            .setValue(Eig.LEITER, leiter)
                            .setValue(Eig.SEIL, y > kabineY + 3)
                            .setValue(Eig.GEWICHT, breite == 2 && t == 1
                                    ? AntriebBlockEntity.gewichtBei(y, AntriebBlockEntity.gewichtReihe(
                                    pos.getY(), oben, kabineY))
                                    : Eig.Gewicht.KEINS);
                }
                welt.setBlock(s.atY(y), zustand, flag);
            }


            BlockState boden = B7Aufzug.KABINE_BODEN.get().defaultBlockState()
                    .setValue(Eig.FACING, front)
                    .setValue(Eig.TEIL, teile[t])
                    .setValue(Eig.ZUSTAND, ruine ? Eig.Zustand.KAPUTT : Eig.Zustand.HEIL);
            welt.setBlock(s.atY(kabineY), boden, flag);

            // Zwei Wandreihen; oben Spiegel bzw. Tableau
            for (int r = 1; r <= 2; r++) {
                Eig.Extra extra = Eig.Extra.KEINS;
                // The last matching rule wins. In a two-wide cabin, part A gets the mirror (broken
                // in ruins) and part B the panel. A one-wide cabin always gets the panel.
                if (r == 2 && (teile[t] == Eig.Teil.A || teile[t] == Eig.Teil.EINS)) {
                    extra = ruine ? Eig.Extra.SPIEGEL_KAPUTT : Eig.Extra.SPIEGEL;
                }
                if (r == 2 && teile[t] == Eig.Teil.B) {
                    extra = Eig.Extra.TABLEAU;
                }
                if (r == 2 && breite == 1) {
                    extra = Eig.Extra.TABLEAU;
                }
                BlockState wand = B7Aufzug.KABINE_WAND.get().defaultBlockState()
                        .setValue(Eig.FACING, front)
                        .setValue(Eig.TEIL, teile[t])
                        .setValue(Eig.REIHE, r == 1 ? Eig.Reihe.UNTEN : Eig.Reihe.OBEN)
                        .setValue(Eig.EXTRA, extra)
                        .setValue(Eig.ZUSTAND,
                                ruine ? Eig.Zustand.KAPUTT : Eig.Zustand.HEIL);
                welt.setBlock(s.atY(kabineY + r), wand, flag);
            }

            BlockState decke = B7Aufzug.KABINE_DECKE.get().defaultBlockState()
                    .setValue(Eig.FACING, front)
                    .setValue(Eig.TEIL, teile[t])
                    .setValue(Eig.LUKE,
                            teile[t] == Eig.Teil.B ? Eig.Luke.KEINE : Eig.Luke.ZU)
                    .setValue(Eig.ZUSTAND,
                            ruine ? Eig.Zustand.KAPUTT : Eig.Zustand.HEIL);
            welt.setBlock(s.atY(kabineY + 3), decke, flag);
        }

        // Je Etage: Schachttueren, freier Vorplatz und Ruftableau
        for (int e = 0; e < etagen; e++) {
            int boden = pos.getY() + 1 + e * hoehe;
            for (int t = 0; t < breite; t++) {
                // Doors replace the wall cell directly in front of each column, with the lower and
                // upper halves stacked.
                BlockPos vorne = pos.relative(seite, t).relative(front).atY(boden);
                for (int r = 0; r < 2; r++) {
                    welt.setBlock(vorne.above(r),
                            B7Aufzug.SCHACHTTUER.get().defaultBlockState()
                                    .setValue(Eig.FACING, front)
                                    .setValue(Eig.TEIL, teile[t])
                                    .setValue(Eig.REIHE, r == 0 ? Eig.Reihe.UNTEN : Eig.Reihe.OBEN)
                                    .setValue(Eig.STUFE, 0),
                            flag);
                }
            }
            // The landing reaches two blocks beyond the shaft on each side and lies two to four
            // blocks out in front, with polished andesite under three levels of air. The call
            // panel sits on its near edge, just past the last column, one level above the floor.
            for (int t = -2; t <= breite + 1; t++) {
                for (int u = 2; u <= 4; u++) {
                    BlockPos p = pos.relative(seite, t).relative(front, u);
                    welt.setBlock(p.atY(boden - 1), Blocks.POLISHED_ANDESITE.defaultBlockState(), flag);
                    for (int h = 0; h < 3; h++) {
                        welt.setBlock(p.atY(boden + h), Blocks.AIR.defaultBlockState(), flag);
                    }
                }
            }
            welt.setBlock(pos.relative(seite, breite).relative(front, 2).atY(boden + 1),
                    B7Aufzug.RUFTABLEAU.get().defaultBlockState()
                            .setValue(Eig.FACING, front),
                    flag);
        }

        // Triebwerk oben auf dem Schacht
        BlockPos antrieb = pos.atY(oben + 1);
        // The drive replaces the lid above the first column and reflects the ruin flag; etage0 is
        // passed only if a drive block entity exists there.
        welt.setBlock(antrieb,
                B7Aufzug.ANTRIEB.get().defaultBlockState()
                        .setValue(Eig.FACING, front)
                        .setValue(Eig.KAPUTT, ruine),
                flag);
        if (welt.getBlockEntity(antrieb) instanceof AntriebBlockEntity anlage) {
            anlage.setEtage0(etage0);
        }
        return antrieb;
    }
}
