// Stand-in for b7_core's ground package controls (de.morau.dtccore.client): busy state the host sets.
package de.morau.dtccore.client;

public final class GroundPackageControls {
    private static boolean blocking;
    private static boolean aimed;

    private GroundPackageControls() {}

    public static boolean blocksOtherInteraction() {
        return blocking;
    }

    public static boolean isAimed() {
        return aimed;
    }

    /** Host: a ground package holds the player's interaction. */
    public static void setBlocksOtherInteraction(boolean value) {
        blocking = value;
    }

    /** Host: the crosshair rests on a ground package. */
    public static void setAimed(boolean value) {
        aimed = value;
    }
}
