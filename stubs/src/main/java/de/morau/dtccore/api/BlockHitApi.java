// Stand-in for b7_core's block hit API (de.morau.dtccore.api): other mods register hit handlers.
package de.morau.dtccore.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockHitApi {
    @FunctionalInterface
    public interface BlockHitCallback {
        boolean onHit(ServerLevel level, BlockPos pos, BlockState state, BlockHpApi.DamageKind kind,
                      ServerPlayer player, Entity projectile);
    }

    private static final List<BlockHitCallback> CALLBACKS = new CopyOnWriteArrayList<>();

    private BlockHitApi() {}

    public static void register(BlockHitCallback callback) {
        CALLBACKS.add(callback);
    }

    /** Host: a block takes damage of this kind; true once a handler has taken care of it. */
    public static boolean hit(ServerLevel level, BlockPos pos, BlockState state, BlockHpApi.DamageKind kind,
                              ServerPlayer player, Entity projectile) {
        for (BlockHitCallback cb : CALLBACKS) {
            if (cb.onHit(level, pos, state, kind, player, projectile)) return true;
        }
        return false;
    }
}
