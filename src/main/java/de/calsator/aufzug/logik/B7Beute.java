/*
 * Passes block properties through: beute returns the very Properties object it receives, with
 * nothing added.
 */
package de.calsator.aufzug.logik;

import net.minecraft.world.level.block.state.BlockBehaviour;

public final class B7Beute {

    private B7Beute() {
    }

    /** Gibt die Eigenschaften unverändert zurück. */
    public static BlockBehaviour.Properties beute(BlockBehaviour.Properties props) {
        return props;
    }
}
