// Stand-in for NeoForge's FMLEnvironment (net.neoforged.fml.loading): the physical side; the host sets it.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private static volatile Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }

    public static Dist getDist() {
        return dist;
    }

    /** Host: CLIENT for the integrated client, DEDICATED_SERVER with --server. */
    public static void setDist(Dist neu) {
        dist = neu;
    }
}
