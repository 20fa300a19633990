// Stand-in for b7_core's client config (de.morau.dtccore.config): the hold prompt's placement and size.
package de.morau.dtccore.config;

public final class ClientConfig {
    private static int offsetX = 0;
    private static int offsetY = 0;
    private static int size = 48;
    private static int thickness = 4;

    private ClientConfig() {}

    public static int offsetX() {
        return offsetX;
    }

    public static int offsetY() {
        return offsetY;
    }

    public static int size() {
        return size;
    }

    public static int thickness() {
        return thickness;
    }

    /** Host: set the values as the config file would. */
    public static void set(int newOffsetX, int newOffsetY, int newSize, int newThickness) {
        offsetX = newOffsetX;
        offsetY = newOffsetY;
        size = newSize;
        thickness = newThickness;
    }
}
