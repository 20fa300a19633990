/*
 * Checks that the Host loaded the mod: its log line, both mixins, the three network payloads with
 * their directions, the creative tab in its set order, and that the command answers when nothing
 * is built.
 */
package de.calsator.aufzug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Konsolenprobe.eingeben;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Konsole;

/** Job 1: der Host laedt den Mod wie NeoForge, mit Mixins, Registern, Nutzlasten, Befehl und Client. */
class LadenTest {

    @BeforeAll
    static void starten() {
        Host.start(false, List.of());
    }

    @Test
    void modIstGeladen() {
        assertTrue(Konsole.ZEILEN.contains("[log] B7AUFZUG geladen"));
        assertTrue(Konsole.ZEILEN.stream().anyMatch(z -> z.startsWith("[log] mixins applied:")
                && z.contains("AntriebOhneStromMixin") && z.contains("SurvivorSenseMixin")));
        assertTrue(Konsole.ZEILEN.contains("[log] payloads: [b7_aufzug:stemmen to server, b7_aufzug:wahl to server, "
                + "b7_aufzug:tableau to client]"));
        List<String> tab = eingeben("tab");
        assertTrue(tab.getFirst().endsWith("icon b7_aufzug:schachttuer"), tab.getFirst());
        // Each tab line after the first is cut after the colon found from index 8 on, leaving the
        // item path.
        assertEquals(List.of("schachttuer", "ruftableau", "kabine_boden", "kabine_wand", "kabine_decke", "schacht",
                "schachtgrube", "antrieb", "steuerschrank", "handbuch"),
                tab.subList(1, tab.size()).stream().map(z -> z.substring(z.indexOf(':', 8) + 1)).toList());
        // An untouched position reads as air.
        assertTrue(eingeben("get 0 200 0").getFirst().contains("minecraft:air"));
        assertEquals("[error] kein Aufzug", eingeben("/b7aufzug info 40 64 40").getFirst());
    }
}
