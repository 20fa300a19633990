// Stand-in for b7_furniture's power module (de.morau.dtcfurniture.api.power): a consumer fed by linked sources.
package de.morau.dtcfurniture.api.power;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;

public interface PowerModule extends PowerNode {
    Set<BlockPos> getPowerSources();

    void setNodeReceivingPower(boolean receivingPower);

    boolean isNodeReceivingPower();

    boolean isNodePowered();

    void setNodePowered(boolean powered);

    /** Pulls power: receiving while any linked source is producing. */
    default void moduleTick(Level level) {
        if (level.isClientSide()) return;
        BlockPos own = getNodePosition();
        boolean receiving = false;
        for (PowerLink link : getNodeConnections()) {
            BlockPos other = link.getOtherPos(own);
            if (level.isLoaded(other) && level.getBlockEntity(other) instanceof PowerSource source
                    && source.isProducingPower()) {
                receiving = true;
                break;
            }
        }
        setNodeReceivingPower(receiving);
        setNodePowered(receiving);
    }

    /** Every link of a module leads to a source. */
    @Override
    default void readNodeNbt(ValueInput input) {
        PowerNode.super.readNodeNbt(input);
        getPowerSources().clear();
        for (PowerLink link : getNodeConnections()) getPowerSources().add(link.getOtherPos(getNodePosition()));
    }
}
