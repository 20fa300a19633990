// Stand-in for Minecraft's VoxelShape (net.minecraft.world.phys.shapes): eine Form aus Quadern im Block (0 bis 1).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private final List<AABB> boxen;

    VoxelShape(List<AABB> boxen) {
        this.boxen = List.copyOf(boxen);
    }

    /** Doppelte Quader fallen weg. */
    public VoxelShape optimize() {
        return new VoxelShape(new ArrayList<>(new LinkedHashSet<>(boxen)));
    }

    public List<AABB> toAabbs() {
        return boxen;
    }

    public boolean isEmpty() {
        return boxen.isEmpty();
    }

    @Override
    public String toString() {
        return boxen.toString();
    }
}
