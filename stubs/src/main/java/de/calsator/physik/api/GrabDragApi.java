// Stand-in for b7_physik's grab-and-drag API (de.calsator.physik.api): VR hands grab blocks through handlers.
package de.calsator.physik.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class GrabDragApi {
    @FunctionalInterface
    public interface GrabCallback {
        @Nullable Handle grab(Level level, BlockPos pos, BlockState state, Vec3 hit, boolean single);
    }

    public interface Handle {
        /** false ends the grab. */
        boolean drag(Vec3 hit, Vec3 motion, boolean handFull);

        void release(Vec3 hit, boolean droppedItem);
    }

    private static final List<GrabCallback> CALLBACKS = new CopyOnWriteArrayList<>();
    private static @Nullable Handle current;
    private static Vec3 currentHit;

    private GrabDragApi() {}

    public static void register(GrabCallback callback) {
        CALLBACKS.add(callback);
    }

    /** Host: one hand (single) or both grab the block at pos; true if a handler took the grab. */
    public static boolean grab(Level level, BlockPos pos, Vec3 hit, boolean single) {
        release();
        BlockState state = level.getBlockState(pos);
        for (GrabCallback cb : CALLBACKS) {
            Handle h = cb.grab(level, pos, state, hit, single);
            if (h != null) {
                current = h;
                currentHit = hit;
                return true;
            }
        }
        return false;
    }

    /** Host: the hand moves by (dx, dy, dz); false when no grab is held or the grab ended. */
    public static boolean drag(double dx, double dy, double dz) {
        Handle h = current;
        if (h == null) return false;
        Vec3 hit = currentHit.add(dx, dy, dz);
        currentHit = hit;
        if (h.drag(hit, new Vec3(dx, dy, dz), false)) return true;
        current = null;
        h.release(hit, false);
        return false;
    }

    /** Host: the hand opens; false when nothing was held. */
    public static boolean release() {
        Handle h = current;
        if (h == null) return false;
        current = null;
        h.release(currentHit, false);
        return true;
    }
}
