// Stand-in for NeoForge's ModList (net.neoforged.fml): which mod ids are loaded; the host sets them.
package net.neoforged.fml;

import java.util.Collection;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANZ = new ModList();
    private volatile Set<String> geladen = Set.of();

    private ModList() {
    }

    public static ModList get() {
        return INSTANZ;
    }

    public boolean isLoaded(String modId) {
        return geladen.contains(modId);
    }

    /** Host: all loaded mod ids (own mods from mods.toml plus those named with --mods). */
    public static void setLoaded(Collection<String> modIds) {
        INSTANZ.geladen = Set.copyOf(modIds);
    }
}
