package de.calsator.aufzug.client;

import de.calsator.aufzug.logik.B7Selbstbau;

import javax.annotation.Nullable;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * Eigene Stemm-Taste, falls die Such-Taste des Loot-Mods fehlt; dazu die Tastenwahl fuer das
 * Tableau und die kurze Sperre nach einer Stockwerkswahl.
 */
public final class B7Taste {

    @Nullable
    private static KeyMapping eigene;
    /** Bis dahin oeffnet ein neues Tableau nicht von selbst. */
    private static long sperreBis;

    private B7Taste() {
    }

    /** Die eigene Taste nur anmelden, wenn sie gebraucht wird. */
    public static void init(IEventBus mod) {
        // If this is false, no key is registered; eigene stays null and oder() can return null.
        if (B7Selbstbau.eigeneTaste()) {
            mod.addListener(B7Taste::anmelden);
        }
    }

    private static void anmelden(RegisterKeyMappingsEvent event) {
        eigene = new KeyMapping(B7Selbstbau.EIGENE_TASTE, 21,
                KeyMapping.Category.GAMEPLAY);
        event.register(eigene);
    }

    /** Die Loot-Taste, sonst die eigene Taste (null, wenn keine angemeldet ist). */
    @Nullable
    public static KeyMapping oder(@Nullable KeyMapping loot) {
        return loot != null ? loot : eigene;
    }

    /** Taste des Tableaus: die benannte Taste, sonst die Inventartaste. */
    public static KeyMapping tableauTaste(String beschreibung) {
        KeyMapping freigegeben = Tasten.get(beschreibung);
        // Falls back to the inventory key when no key has that name.
        return freigegeben != null ? freigegeben
                : Minecraft.getInstance().options.keyInventory;
    }

    /** Anzeige derselben Taste. */
    public static MutableComponent tableauText(String beschreibung) {
        // Shows the same key that tableauTaste picks, using the same fallback.
        return Component.keybind(Tasten.get(beschreibung) != null ? beschreibung : "key.inventory");
    }

    /** Ein Stockwerk gewaehlt: fuer 1,5 s oeffnet kein neues Tableau von selbst. */
    public static int gewaehlt(int stufe) {
        // A negative stufe sets no lock but is still returned, so callers can wrap their value in
        // this call.
        if (stufe >= 0) {
            sperreBis = System.currentTimeMillis() + 1500;
        }
        return stufe;
    }

    /** Sperre aktiv und kein Tableau offen. */
    public static boolean unterdruecken() {
        // Uses wall-clock milliseconds, so the lock runs out even while the game is paused. An
        // open tableau still gets refreshed.
        return System.currentTimeMillis() < sperreBis
                && !(Minecraft.getInstance().gui.screen() instanceof TableauScreen);
    }
}
