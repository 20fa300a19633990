// Stand-in for b7_furniture's power link (de.morau.dtcfurniture.api.power): a cable between two nodes.
package de.morau.dtcfurniture.api.power;

import net.minecraft.core.BlockPos;

/** The ends are kept in a fixed order, so both nodes hold equal links. */
public record PowerLink(BlockPos first, BlockPos second) {
    public PowerLink {
        first = first.immutable();
        second = second.immutable();
        if (first.asLong() > second.asLong()) {
            BlockPos t = first;
            first = second;
            second = t;
        }
    }

    public BlockPos getOtherPos(BlockPos pos) {
        return pos.equals(first) ? second : first;
    }
}
