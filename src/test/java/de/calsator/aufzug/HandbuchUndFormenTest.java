/*
 * Checks the manual item without the furniture mod, and block shapes taken from the shape data and
 * turned to the block's facing. The manual must render twenty pages, none with a raw translation
 * key and each naming the pry key. Door and wall shapes are read through the shape command.
 */
package de.calsator.aufzug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Konsolenprobe.eingeben;
import static standin.Konsolenprobe.erste;

import de.calsator.aufzug.block.Formen;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** Job 15 (das Handbuch ohne b7_furniture) und Job 16 (Formen aus formen.json, gedreht nach Blickrichtung). */
class HandbuchUndFormenTest {

    @BeforeAll
    static void starten() {
        Host.start(false, List.of());
    }

    @Test
    void handbuchHatZwanzigSeitenMitDerTaste() {
        List<String> aus = eingeben("hold b7_aufzug:handbuch", "book");
        assertEquals("by Block 7, 20 pages, uncommon, stack of 1", erste(aus, "book"));
        String taste = Component.keybind("key.b7_aufzug.stemmen").getString();
        // The book output has one info line starting with "by", followed by one line per page.
        List<String> seiten = aus.stream().filter(z -> z.startsWith("[book] ") && !z.startsWith("[book] by")).toList();
        assertEquals(20, seiten.size());
        for (String seite : seiten) {
            assertFalse(seite.contains("book.b7_aufzug"), seite);
            assertTrue(seite.contains(taste), seite);
        }
        // Ohne b7_furniture steht die Seite ohne Strom im Buch, nicht die Stromseite (Seite 9 nach Titel bis Schrank).
        assertEquals(Component.translatable("book.b7_aufzug.handbuch.ohne_strom", Component.keybind("key.b7_aufzug.stemmen"))
                .getString(), seiten.get(8).substring(seiten.get(8).indexOf(": ") + 2));
    }

    @Test
    void tuerSperrtZuUndLaesstOffenDurch() {
        eingeben("/b7aufzug bauen 0 64 0 north 1 3 4 false 0 0");
        // A closed door collides with a box 3 pixels deep, from 13 to 16.
        assertTrue(erste(eingeben("shape 0 65 -1"), "shape").startsWith("collision [0 0 13 - 16 16 16]"));
        // Die Kabine steht an Halt 0: ein Ruf dort oeffnet die Tueren bis Stufe 8.
        eingeben("tp 0.5 65 -2.5", "use 0 65 -1", "tick 20");
        assertTrue(erste(eingeben("get 0 65 -1"), "block").contains("stufe=8"));
        List<String> form = eingeben("shape 0 65 -1");
        // substring(8) drops the "[shape] " tag. An open door has no collision but keeps its
        // selection box.
        assertEquals("collision empty", form.get(0).substring(8));
        assertEquals("selection [0 0 13 - 16 16 16]", form.get(1).substring(8));
    }

    @Test
    void wandNachOstenGedreht() {
        eingeben("/b7aufzug bauen 40 64 0 east 1 2 4 false 0 0");
        List<String> form = eingeben("shape 40 65 0");
        // Nach Norden gezeichnet: Rueckwand und beide Seiten; nach Osten gedreht wie Formen.drehen.
        StringBuilder soll = new StringBuilder("collision");
        for (double[] box : new double[][] {{0, 0, 14, 16, 16, 16}, {0, 0, 0, 2, 16, 16}, {14, 0, 0, 16, 16, 16}}) {
            // Each box is turned the same way the mod turns it, so the expected string follows
            // Formen.drehen rather than fixed numbers.
            double[] g = Formen.drehen(box, Direction.EAST);
            soll.append(String.format(Locale.ROOT, " [%d %d %d - %d %d %d]", (int) g[0], (int) g[1], (int) g[2],
                    (int) g[3], (int) g[4], (int) g[5]));
        }
        assertEquals(soll.toString(), form.get(0).substring(8));
    }
}
