// Stand-in for Minecraft's Mth (net.minecraft.util): Rechenhilfen.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static float lerp(float anteil, float a, float b) {
        return a + anteil * (b - a);
    }
}
