// Stand-in for b7_furniture's power source (de.morau.dtcfurniture.api.power): a producer with limited cables.
package de.morau.dtcfurniture.api.power;

import net.minecraft.core.BlockPos;

public interface PowerSource extends PowerNode {
    int getNodeConnectionLimit();

    boolean isProducingPower();

    default boolean isNodeConnectionLimitReached() {
        return getNodeConnections().size() >= getNodeConnectionLimit();
    }

    /** Cables a module to this source: a link in both nodes and the source in the module's list. */
    default boolean connectToNode(PowerModule module) {
        BlockPos own = getNodePosition();
        if (module == null || isNodeConnectionLimitReached() || own.equals(module.getNodePosition())
                || getNodeLevel() == null || getNodeLevel() != module.getNodeLevel()) {
            return false;
        }
        PowerLink link = new PowerLink(own, module.getNodePosition());
        if (getNodeConnections().contains(link)) return false;
        getNodeConnections().add(link);
        module.getNodeConnections().add(link);
        module.getPowerSources().add(own);
        getNodeOwner().setChanged();
        module.getNodeOwner().setChanged();
        return true;
    }
}
