// Stand-in for b7_furniture's client node list (de.morau.dtcfurniture.api.power): nodes known to the client.
package de.morau.dtcfurniture.api.power;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class PowerClientNodes {
    private static final Set<PowerNode> NODES = new LinkedHashSet<>();

    private PowerClientNodes() {}

    public static void add(PowerNode node) {
        NODES.add(node);
    }

    public static void remove(PowerNode node) {
        NODES.remove(node);
    }

    public static Set<PowerNode> nodes() {
        return Collections.unmodifiableSet(NODES);
    }
}
