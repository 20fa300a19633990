// Stand-in for b7_settlements' client runtime (de.sevendaystocraft.settlements.runtime.client): the loot search key.
package de.sevendaystocraft.settlements.runtime.client;

import net.minecraft.client.KeyMapping;
import standin.Konsole;

public final class RuntimeClientRegistration {
    public static final String SEARCH_KEY = "key.b7_settlements.search_loot";
    /** GLFW code of E, shared with the inventory key. */
    public static final int SEARCH_KEY_CODE = 69;

    // Read and written by b7_aufzug through reflection.
    private static boolean lootSearchQueued;
    private static Object queuedSearchInput;

    private RuntimeClientRegistration() {}

    /** Host: the mod's key mapping, to be registered with the others. */
    public static KeyMapping createSearchKey() {
        return new KeyMapping(SEARCH_KEY, SEARCH_KEY_CODE, KeyMapping.Category.GAMEPLAY);
    }

    /** Host: the search key went down; the search runs on the next client tick. */
    public static void onSearchKeyPressed(Object input) {
        queuedSearchInput = input;
        lootSearchQueued = true;
    }

    /** Host: client tick; carries out a queued search. */
    public static void onClientTick() {
        if (!lootSearchQueued) return;
        Object input = queuedSearchInput;
        lootSearchQueued = false;
        queuedSearchInput = null;
        Konsole.melde("log", "loot search " + input);
    }
}
