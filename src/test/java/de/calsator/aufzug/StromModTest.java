/*
 * Drives the host, started once with b7_furniture loaded, through console lines and checks the
 * block properties, chat, overlay, log and book lines that come back. All tests share the one
 * world from @BeforeAll, so the cable test builds around x 300, away from the elevator and cabinet
 * near the origin. Expected messages come from translation keys through text().
 */
package de.calsator.aufzug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Konsolenprobe.block;
import static standin.Konsolenprobe.eingeben;
import static standin.Konsolenprobe.erste;

import java.util.List;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** Job 14 und 15 mit b7_furniture: Strom vom Generator ueber das Kabel des Schranks. */
class StromModTest {

    @BeforeAll
    static void starten() {
        Host.start(false, List.of("b7_furniture"));
    }

    /**
     * Resolves the key and its arguments with the loaded translations, so a check follows the
     * language files rather than fixed wording.
     */
    private static String text(String key, Object... args) {
        return Component.translatable(key, args).getString();
    }

    @Test
    void generatorVersorgtSchrankUndAntrieb() {
        eingeben("/b7aufzug bauen 0 64 0 north 1 3 4 false 0 0", "tp 4.5 65 -7.5",
                "hold b7_furniture:dark_electricity_generator", "use 6 65 -3 up", "hold b7_aufzug:steuerschrank",
                "use 3 65 -3 up", "tick 40");
        // After the 40 ticks, both heights at 3, -3 must read powered=true.
        assertTrue(block(3, 65, -3).contains("powered=true") && block(3, 66, -3).contains("powered=true"));
        assertTrue(erste(eingeben("/b7aufzug info 0 76 0"), "chat").contains("strom=true"));
        // Das Kabel uebersteht Speichern und Laden; mit dem Schraubenschluessel zeigt der Schrank nichts.
        eingeben("reload", "tick 40", "hold");
        // The empty hand from "hold" gets the ready message with E as the key; erste returns the
        // text after the "[overlay] " tag.
        assertEquals(text("message.b7_aufzug.schrank_bereit", "E"), erste(eingeben("use 3 65 -3"), "overlay"));
        // With the wrench no overlay line appears at all, so erste returns null.
        assertEquals(null, erste(eingeben("hold b7_furniture:wrench", "use 3 65 -3"), "overlay"));
        // Five ticks after the generator breaks are enough for powered=false on the cabinet and
        // strom=false on the elevator.
        eingeben("break 6 65 -3", "tick 5", "hold");
        assertTrue(block(3, 65, -3).contains("powered=false"));
        assertTrue(erste(eingeben("/b7aufzug info 0 76 0"), "chat").contains("strom=false"));
        assertEquals(text("message.b7_aufzug.schrank_kein_generator"), erste(eingeben("use 3 65 -3"), "overlay"));
        assertEquals(text("message.b7_aufzug.kein_strom"), erste(eingeben("use 0 69 -1"), "overlay"));
    }

    @Test
    void kabelZumNaechstenGeneratorMitFreiemAnschluss() {
        eingeben("tp 300.5 64 -8.5", "hold b7_furniture:dark_electricity_generator", "use 300 64 0 up",
                "use 300 64 10 up", "hold b7_aufzug:steuerschrank", "use 302 64 0 up", "use 298 64 0 up",
                "use 300 64 2 up", "use 300 64 -2 up", "tick 40");
        // Worked case: the four cabinets placed around the generator at z 0 are linked to it, so
        // the new cabinet at z 4 is cabled to the generator at z 10. That generator is 6 blocks
        // away; the one at z 0 is 4 blocks away.
        List<String> aus = eingeben("use 300 64 4 up", "tick 40");
        assertTrue(aus.contains("[log] B7AUFZUG Kabel Generator 300, 64, 10 -> Schaltschrank 300, 64, 4"), aus.toString());
    }

    @Test
    void handbuchMitStromseite() {
        List<String> aus = eingeben("hold b7_aufzug:handbuch", "book");
        // Page 9 must equal the translated page text, with the stemmen key binding as its
        // argument.
        String strom = text("book.b7_aufzug.handbuch.strom", Component.keybind("key.b7_aufzug.stemmen"));
        assertTrue(aus.contains("[book] 9: " + strom), aus.toString());
    }
}
