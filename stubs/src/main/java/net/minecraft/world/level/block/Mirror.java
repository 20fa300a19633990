// Stand-in for Minecraft's Mirror (net.minecraft.world.level.block): Spiegelung als Drehung einer Richtung.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** Die Drehung, die eine Richtung auf ihr Spiegelbild bringt. */
    public Rotation getRotation(Direction d) {
        boolean quer = d.getAxis() == (this == LEFT_RIGHT ? Direction.Axis.Z : Direction.Axis.X);
        return this != NONE && quer ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
