// Stand-in for the survival mod's sense service (com.dtc.survival.sense): scans the blocks around a point.
package com.dtc.survival.sense;

import com.dtc.survival.network.SurvivorSenseResultPayload;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class SurvivorSenseService {
    public static final int RADIUS = 4;
    public static final int MAX_HITS = 16;

    private SurvivorSenseService() {}

    private record Found(BlockPos pos, double distSqr, String id, boolean flag) {}

    /** Non-air blocks within RADIUS that are not b7_aufzug's, nearest first, at most MAX_HITS; mutable. */
    public static List<SurvivorSenseResultPayload.Hit> scan(ServerLevel level, Vec3 center) {
        BlockPos mid = BlockPos.containing(center);
        List<Found> found = new ArrayList<>();
        for (BlockPos p : BlockPos.betweenClosed(mid.offset(-RADIUS, -RADIUS, -RADIUS), mid.offset(RADIUS, RADIUS, RADIUS))) {
            if (!level.isLoaded(p)) continue;
            BlockState state = level.getBlockState(p);
            if (state.isAir()) continue;
            Identifier id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
            if (id == null || id.getNamespace().equals("b7_aufzug")) continue;
            double d = Vec3.atCenterOf(p).distanceToSqr(center);
            if (d > RADIUS * RADIUS) continue;
            found.add(new Found(p.immutable(), d, id.toString(), level.getBlockEntity(p) != null));
        }
        found.sort(Comparator.comparingDouble(Found::distSqr));
        List<SurvivorSenseResultPayload.Hit> hits = new ArrayList<>();
        for (Found f : found.subList(0, Math.min(MAX_HITS, found.size()))) {
            hits.add(new SurvivorSenseResultPayload.Hit(f.pos.getX() + 0.5, f.pos.getY() + 0.5, f.pos.getZ() + 0.5,
                    f.id, f.flag, Optional.empty()));
        }
        return hits;
    }
}
