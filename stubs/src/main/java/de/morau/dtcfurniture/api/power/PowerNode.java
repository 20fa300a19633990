// Stand-in for b7_furniture's power node (de.morau.dtcfurniture.api.power): what sources and modules share.
package de.morau.dtcfurniture.api.power;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public interface PowerNode {
    String LINKS_KEY = "power_links";

    BlockPos getNodePosition();

    Level getNodeLevel();

    BlockEntity getNodeOwner();

    Set<PowerLink> getNodeConnections();

    /** Links are stored as x,y,z triples of their other ends. */
    default void readNodeNbt(ValueInput input) {
        int[] xyz = input.getIntArray(LINKS_KEY).orElse(new int[0]);
        getNodeConnections().clear();
        for (int i = 0; i + 2 < xyz.length; i += 3) {
            getNodeConnections().add(new PowerLink(getNodePosition(), new BlockPos(xyz[i], xyz[i + 1], xyz[i + 2])));
        }
    }

    default void writeNodeNbt(ValueOutput output) {
        int[] xyz = new int[getNodeConnections().size() * 3];
        int i = 0;
        for (PowerLink link : getNodeConnections()) {
            BlockPos o = link.getOtherPos(getNodePosition());
            xyz[i++] = o.getX();
            xyz[i++] = o.getY();
            xyz[i++] = o.getZ();
        }
        output.putIntArray(LINKS_KEY, xyz);
    }

    /** Removes this node's links from both ends. */
    default void onNodeDestroyed() {
        Level level = getNodeLevel();
        BlockPos own = getNodePosition();
        for (PowerLink link : Set.copyOf(getNodeConnections())) {
            BlockPos other = link.getOtherPos(own);
            if (level != null && level.isLoaded(other) && level.getBlockEntity(other) instanceof PowerNode node) {
                node.getNodeConnections().remove(link);
                if (node instanceof PowerModule module) module.getPowerSources().remove(own);
                node.getNodeOwner().setChanged();
            }
        }
        getNodeConnections().clear();
        if (this instanceof PowerModule module) module.getPowerSources().clear();
        getNodeOwner().setChanged();
    }
}
