/*
 * Checks the /b7aufzug command: which blocks bauen places, that bad arguments or missing
 * permission place nothing, a ruined two-column build, and that info finds the drive from its
 * parts while strom switches the power. The class shares one world, so each build has its own
 * position.
 */
package de.calsator.aufzug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Konsolenprobe.block;
import static standin.Konsolenprobe.eingeben;
import static standin.Konsolenprobe.erste;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** Jobs 2 bis 4: bauen, info und strom ueber /b7aufzug. */
class BefehleTest {

    @BeforeAll
    static void starten() {
        Host.start(false, List.of());
    }

    @Test
    void bauenSetztDenGanzenAufzug() {
        // With three stops four rows apart above y 64, the top stop is row 73 and the drive lands
        // three rows above it, at 76.
        assertEquals("[chat] Aufzug gebaut, Triebwerk 0, 76, 0",
                eingeben("/b7aufzug bauen 0 64 0 north 1 3 4 false 0 0").getFirst());
        assertTrue(block(0, 63, 0).startsWith("minecraft:smooth_stone"));
        assertTrue(block(0, 64, 0).startsWith("b7_aufzug:kabine_boden"));
        assertTrue(block(0, 65, 0).startsWith("b7_aufzug:kabine_wand[facing=north,teil=eins,reihe=unten,extra=keins"));
        assertTrue(block(0, 66, 0).startsWith("b7_aufzug:kabine_wand[facing=north,teil=eins,reihe=oben,extra=tableau"));
        assertTrue(block(0, 67, 0).contains("luke=zu"));
        assertTrue(block(0, 68, 0).startsWith("b7_aufzug:schacht[facing=north,teil=eins,leiter=intakt,seil=true"));
        // Each stop has a two-high door one block north of the shaft and a call panel one row up,
        // one block east and two blocks north.
        for (int y : new int[] {65, 69, 73}) {
            assertTrue(block(0, y, -1).contains("reihe=unten,stufe=0"), "Tuer unten bei " + y);
            assertTrue(block(0, y + 1, -1).contains("reihe=oben,stufe=0"), "Tuer oben bei " + (y + 1));
            assertTrue(block(1, y + 1, -2).startsWith("b7_aufzug:ruftableau"), "Tableau bei " + (y + 1));
        }
        assertTrue(block(0, 76, 0).startsWith("b7_aufzug:antrieb[facing=north,aktiv=false,kaputt=false]"));
    }

    @Test
    void falscheArgumenteUndFehlendeRechteBauenNichts() {
        // The column count allows at most 2, so the parser rejects 3 before anything is placed.
        assertEquals("[error] Integer must not be more than 2, found 3",
                eingeben("/b7aufzug bauen 40 64 0 north 3 3 4 false 0 0").getFirst());
        assertTrue(block(40, 64, 0).startsWith("minecraft:air"));
        // Permission level 0 must also fail. The finally restores level 4 so later tests in the
        // shared Host keep their rights.
        Host.rechte = 0;
        try {
            assertTrue(eingeben("/b7aufzug bauen 40 64 0 north 1 3 4 false 0 0").getFirst().startsWith("[error] "));
        } finally {
            Host.rechte = 4;
        }
        assertTrue(block(40, 64, 0).startsWith("minecraft:air"));
    }

    @Test
    void ruineMitZweiSpalten() {
        // Facing east, the second column lies at z 1, and true builds a broken drive.
        eingeben("/b7aufzug bauen 20 64 0 east 2 4 5 true 1 -1");
        assertTrue(block(20, 64, 0).startsWith("b7_aufzug:schachtgrube[facing=east,teil=a"));
        assertTrue(block(20, 64, 1).startsWith("b7_aufzug:schachtgrube[facing=east,teil=b"));
        assertTrue(block(20, 83, 0).startsWith("b7_aufzug:antrieb[facing=east,aktiv=false,kaputt=true]"));
        // Kabine auf Reihe 72: Gegengewicht gegenlaeufig in Reihe 73/74 der zweiten Spalte, darueber das Seil.
        assertTrue(block(20, 74, 0).contains("extra=spiegel_kaputt"));
        assertTrue(block(20, 76, 1).contains("gewicht=seil"));
    }

    @Test
    void infoUndStrom() {
        eingeben("/b7aufzug bauen 0 64 40 north 1 3 4 false 0 0");
        String zustand = "Triebwerk 0, 76, 40 halte=[65, 69, 73] kabine=64 halt=0 strom=true kaputt=false faehrt=false";
        assertEquals(zustand, erste(eingeben("/b7aufzug info 0 76 40"), "chat"));
        // info accepts a door or shaft block as well as the drive and reports the same state.
        assertEquals(zustand, erste(eingeben("/b7aufzug info 0 69 39"), "chat"));
        assertEquals(zustand, erste(eingeben("/b7aufzug info 0 70 40"), "chat"));
        assertEquals("[error] kein Aufzug", eingeben("/b7aufzug info 40 64 40").getFirst());
        // Der Strom schaltet die Anzeige der Ruftableaus (Etage E = 3) mit ab.
        assertTrue(block(1, 66, 38).contains("anzeige=3"));
        // Switching the power off logs the change and drops the panel display from 3 to 0.
        List<String> aus = eingeben("/b7aufzug strom 0 76 40 false");
        assertTrue(aus.contains("[log] B7AUFZUG Strom AUS am Aufzug 0, 76, 40"), aus.toString());
        assertTrue(block(1, 66, 38).contains("anzeige=0"));
    }
}
