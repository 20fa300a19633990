package de.calsator.aufzug;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Konsolenprobe.block;
import static standin.Konsolenprobe.eingeben;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** Job 22: mit b7_settlements stemmt dessen Suchtaste (E, wie das Inventar) und haelt die Beutesuche zurueck. */
class SiedlungTest {

    @BeforeAll
    static void starten() {
        Host.start(false, List.of("b7_settlements"));
    }

    @Test
    void suchtasteStemmtUndHaeltDieSucheZurueck() {
        assertTrue(eingeben("key key.b7_aufzug.stemmen press").getFirst().startsWith("[error] "), "keine eigene Taste");
        eingeben("/b7aufzug bauen 0 64 0 north 1 3 4 false 0 0", "hold", "tp 0.5 69 -2.5", "look 0 69 -1");
        // Frueh losgelassen, dasselbe Ziel im Blick: die Suche kommt zurueck und laeuft.
        List<String> aus = eingeben("key E press", "tick 10", "key E release", "tick");
        assertTrue(aus.stream().anyMatch(z -> z.startsWith("[log] loot search")), aus.toString());
        assertFalse(aus.stream().anyMatch(z -> z.contains("opened 'Inventory'")), aus.toString());
        // Durchgehalten: die Tuer geht auf, die Suche entfaellt, das Inventar bleibt zu.
        aus = eingeben("key E press", "tick 60", "key E release", "tick 20");
        assertTrue(block(0, 69, -1).contains("stufe=6"));
        assertFalse(aus.stream().anyMatch(z -> z.startsWith("[log] loot search")), aus.toString());
        assertFalse(aus.stream().anyMatch(z -> z.contains("opened 'Inventory'")), aus.toString());
    }
}
