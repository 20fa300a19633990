// Stand-in for Minecraft's RandomSource (net.minecraft.util): eine Zufallsquelle.
package net.minecraft.util;

import java.util.Random;

/**
 * Wraps java.util.Random seeded from System.nanoTime.
 */
public final class RandomSource {
    private final Random zufall;

    private RandomSource(long saat) {
        zufall = new Random(saat);
    }

    public static RandomSource create() {
        return new RandomSource(System.nanoTime());
    }

    public int nextInt(int grenze) {
        return zufall.nextInt(grenze);
    }
}
