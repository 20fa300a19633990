// Stand-in for the survival mod's sense result payload (com.dtc.survival.network): the hits of one scan.
package com.dtc.survival.network;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;

public record SurvivorSenseResultPayload(List<Hit> hits) {
    /** flag: the hit is worth marking (here: the block carries a block entity). */
    public record Hit(double x, double y, double z, String blockId, boolean flag, Optional<Component> name) {}
}
