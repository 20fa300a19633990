package de.calsator.aufzug.logik;

import de.calsator.aufzug.B7Aufzug;
import de.calsator.aufzug.block.Eig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Bewegt Schachttüren schrittweise auf eine Ziel-Stufe.
 *
 * <p>Im Server-Tick geht jede Zelle alle {@code takt} Ticks eine Stufe
 * auf ihr Ziel zu; ist jede Zelle angekommen, endet der Durchlauf.
 */
public final class TuerAnimator {
    /**
     * Static and shared by all levels. It is cleared when the server stops so no job outlives its
     * level.
     */
    private static final List<Job> JOBS = new ArrayList<>();

    private TuerAnimator() {}

    public static void init() {
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> tick());
        NeoForge.EVENT_BUS.addListener(ServerStoppedEvent.class, event -> JOBS.clear());
    }

    /**
     * Startet einen Durchlauf. {@code ziel} ist die Stufe für alle Zellen der Liste,
     * begrenzt auf 0 bis 8.
     */
    public static void start(ServerLevel level, List<BlockPos> zellen, int ziel, int takt) {
        if (zellen.isEmpty()) return;
        // Ein neuer Durchlauf ersetzt laufende mit gemeinsamen Zellen
        JOBS.removeIf(j -> j.level == level && j.zellen.stream().anyMatch(zellen::contains));
        // The copy keeps later changes to the caller's list out. The target is clamped: 12 becomes
        // 8, -3 becomes 0.
        JOBS.add(new Job(level, List.copyOf(zellen), Math.max(0, Math.min(8, ziel)), takt));
    }

    /** Läuft an dieser Position gerade ein Durchlauf? */
    public static boolean laeuft(ServerLevel level, BlockPos pos) {
        for (Job j : JOBS) {
            if (j.level == level && j.zellen.contains(pos)) return true;
        }
        return false;
    }

    private static void tick() {
        if (JOBS.isEmpty()) return;
        Iterator<Job> it = JOBS.iterator();
        while (it.hasNext()) {
            Job job = it.next();
            // Timing follows the level's game time: with takt 4, steps fall on ticks 0, 4, 8, …
            if (job.level.getGameTime() % job.takt != 0) continue;
            boolean fertig = true;
            for (BlockPos pos : job.zellen) {
                // Unloaded cells and cells that are no longer doors are skipped and count as done,
                // so a job can end with them unchanged.
                if (!job.level.isLoaded(pos)) continue;
                BlockState state = job.level.getBlockState(pos);
                if (!state.is(B7Aufzug.SCHACHTTUER.get())) continue;
                int stufe = state.getValue(Eig.STUFE);
                if (stufe == job.ziel) continue;
                // Moves one step toward the target: step 2 with target 5 becomes 3.
                int neu = stufe + Integer.signum(job.ziel - stufe);
                job.level.setBlock(pos, state.setValue(Eig.STUFE, neu), Block.UPDATE_CLIENTS | Block.UPDATE_INVISIBLE);
                // The job ends in the same pass in which its last cell reaches the target.
                if (neu != job.ziel) fertig = false;
            }
            if (fertig) it.remove();
        }
    }

    private static final class Job {
        final ServerLevel level;
        final List<BlockPos> zellen;
        final int ziel;
        final int takt;

        Job(ServerLevel level, List<BlockPos> zellen, int ziel, int takt) {
            this.level = level;
            this.zellen = zellen;
            this.ziel = ziel;
            // takt is at least 1, so the modulo in tick() never divides by zero.
            this.takt = Math.max(1, takt);
        }
    }
}
