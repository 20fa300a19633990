/*
 * Collects scan hits from block entities in the loaded 3x3 chunk area around the scan centre.
 * Control cabinets within 16 blocks compete on distance, and the winning cabinet brings a
 * generator taken from its cable ends. Drives that report sichern() offer shaft doors near scan
 * height and, when defective, a ceiling hatch. The nearest candidate of each kind is tracked
 * across all chunks and drives, then added in a fixed order: cabinet, generator, and then either
 * the hatch or the door.
 */
package de.calsator.aufzug.compat;

import com.dtc.survival.network.SurvivorSenseResultPayload;

import de.calsator.aufzug.B7Aufzug;
import de.calsator.aufzug.block.Eig;
import de.calsator.aufzug.logik.AntriebBlockEntity;
import de.calsator.aufzug.logik.SchrankBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Scan-Treffer fuer b7_core: naechster Steuerschrank samt Generator am Kabelende,
 * eine Notluke in der Decke einer defekten Kabine und sonst eine Schachttuer in
 * Hoehe des Scans. Hoechstens drei Treffer.
 */
public final class ScanTreffer {
    /**
     * Compared as a square. From any point in the centre chunk, the 3x3 chunk area reaches at
     * least 16 blocks in x and z.
     */
    static final double REICHWEITE = 16.0; // Radius in Bloecken

    private ScanTreffer() {}

    public static List<SurvivorSenseResultPayload.Hit> treffer(ServerLevel welt, Vec3 mitte) {
        List<SurvivorSenseResultPayload.Hit> treffer = new ArrayList<>();
        double beste = REICHWEITE * REICHWEITE;
        // As a square, 100 means doors and hatches count only within 10 blocks.
        double besteTuer = 100.0; // Abstand im Quadrat
        double besteLuke = 100.0;
        BlockPos schrank = null;
        BlockPos generator = null;
        BlockPos schachttuer = null;
        BlockPos luke = null;
        ChunkPos chunk = ChunkPos.containing(BlockPos.containing(mitte));
        for (int r = -1; r <= 1; r++) {
            for (int s = -1; s <= 1; s++) {
                // Chunks that are not currently loaded are skipped.
                if (!welt.hasChunk(chunk.x() + r, chunk.z() + s)) continue;
                for (BlockEntity be : welt.getChunk(chunk.x() + r, chunk.z() + s)
                        .getBlockEntities().values()) {
                    if (be instanceof SchrankBlockEntity schrankBe) {
                        double d = Vec3.atCenterOf(schrankBe.getBlockPos()).distanceToSqr(mitte);
                        if (d < beste) {
                            beste = d;
                            schrank = schrankBe.getBlockPos();
                            // The reset keeps a generator found for a farther cabinet from pairing
                            // with the new nearest one. The last cable end within 16 blocks, in
                            // iteration order, wins.
                            generator = null;
                            for (BlockPos kab : schrankBe.kabelEnden()) {
                                if (kab != null
                                        && Vec3.atCenterOf(kab).distanceToSqr(mitte) < REICHWEITE * REICHWEITE) {
                                    generator = kab;
                                }
                            }
                        }
                    } else if (be instanceof AntriebBlockEntity antrieb
                            && antrieb.sichern()) {
                        int korb = antrieb.kabineReihe();
                        // Schachttuer vor jeder Halteebene, nur nahe der Scan-Hoehe
                        for (int tuer : antrieb.halteReihen()) {
                            // The door sits at the drive's x and z at the stop's height, one block
                            // toward richtung().
                            BlockPos vorne = new BlockPos(antrieb.getBlockPos().getX(),
                                    tuer, antrieb.getBlockPos().getZ())
                                    .relative(antrieb.richtung());
                            double d = Vec3.atCenterOf(vorne).distanceToSqr(mitte);
                            // The vertical limit keeps doors on other levels out; a door 2.5
                            // blocks above the scan still qualifies.
                            if (d < besteTuer && Math.abs(vorne.getY() - mitte.y) < 3.0) {
                                besteTuer = d;
                                schachttuer = vorne;
                            }
                        }
                        // Notluke in der Kabinendecke, nur bei defektem Aufzug
                        if (korb != Integer.MIN_VALUE) {
                            BlockPos deckePos = new BlockPos(antrieb.getBlockPos().getX(),
                                    korb + 3, antrieb.getBlockPos().getZ());
                            BlockState decke = welt.getBlockState(deckePos);
                            if (decke.is(B7Aufzug.KABINE_DECKE.get())
                                    && decke.getValue(Eig.LUKE) != Eig.Luke.KEINE && antrieb.kaputt()) {
                                double d = Vec3.atCenterOf(deckePos).distanceToSqr(mitte);
                                if (d < besteLuke) {
                                    besteLuke = d;
                                    luke = deckePos;
                                }
                            }
                        }
                    }
                }
            }
        }
        // generator can only be non-null when a cabinet was found, because it is only ever set
        // together with schrank.
        if (schrank != null) {
            add(treffer, schrank, "b7_aufzug:steuerschrank", "scan.b7_aufzug.schaltschrank");
        }
        if (generator != null) {
            add(treffer, generator, "b7_furniture:dark_electricity_generator", "scan.b7_aufzug.generator");
        }
        // A hatch takes priority over a door, and a door is also dropped whenever a cabinet was
        // found.
        if (luke != null) {
            add(treffer, luke, "b7_aufzug:kabine_decke", "scan.b7_aufzug.notluke");
        } else if (schachttuer != null && schrank == null) {
            // die Schachttuer nur melden, wenn kein Schrank gefunden wurde
            add(treffer, schachttuer, "b7_aufzug:schachttuer", "scan.b7_aufzug.aufzug");
        }
        return treffer.size() > 3 ? treffer.subList(0, 3) : treffer;
    }

    private static void add(List<SurvivorSenseResultPayload.Hit> treffer, BlockPos pos,
                            String blockId, String nameKey) {
        // Hit coordinates are block centres, so block 10, 64, -3 gives 10.5, 64.5, -2.5.
        treffer.add(new SurvivorSenseResultPayload.Hit(
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                blockId, true, Optional.of(Component.translatable(nameKey))));
    }
}
