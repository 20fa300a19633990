/*
 * Exercises the client side in the Host: the cabin panel screen opened by using the cabin wall,
 * its buttons and what they do, and prying by holding the pry key, with the HUD progress and the
 * hold times. Input is simulated with the key, click, look and tick commands, and the screen and
 * hud commands print what is shown.
 */
package de.calsator.aufzug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Konsolenprobe.block;
import static standin.Konsolenprobe.eingeben;
import static standin.Konsolenprobe.erste;

import java.util.List;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** Job 7 (Kabinentableau) und Job 8 (Stemmen mit gehaltener Taste) auf dem Client des Hosts. */
class KlientTest {

    @BeforeAll
    static void starten() {
        Host.start(false, List.of());
    }

    /**
     * Renders a translation so asserts match the exact text the client shows.
     */
    private static String text(String key, Object... args) {
        return Component.translatable(key, args).getString();
    }

    @Test
    void kabinentableau() throws InterruptedException {
        // Die Inventartaste ist gedrueckt, als das Tableau aufgeht: erst nach dem Loslassen schliesst ihr Druck es.
        eingeben("/b7aufzug bauen 0 64 0 north 1 3 4 false 0 0", "tp 0.5 65 0.5", "hold", "key E press",
                "use 0 66 0", "tick", "key E press", "key E release", "tick");
        List<String> bild = eingeben("screen");
        // Button 0 for floor E is inactive because the cabin already stands there, while button 2
        // is active.
        assertTrue(bild.contains("[screen] button 0 'E' 100 122 56 20 inactive"), bild.toString());
        assertTrue(bild.contains("[screen] button 2 '2' 100 100 56 20 active"));
        assertTrue(bild.stream().anyMatch(z -> z.startsWith("[screen] text '" + text("gui.b7_aufzug.tableau.bereit",
                text("gui.b7_aufzug.etage.0")) + "'")));
        assertTrue(bild.stream().anyMatch(z -> z.startsWith("[screen] button 5 '" + text("gui.b7_aufzug.tableau.alarm"))));
        // Tuer auf: die Tueren oeffnen, das offene Tableau wird aufgefrischt statt neu geoeffnet.
        List<String> aus = eingeben("click 3", "tick 20");
        // No "opened" line appears, because the panel already open is refreshed in place.
        assertFalse(aus.stream().anyMatch(z -> z.startsWith("[screen] opened")), aus.toString());
        assertTrue(block(0, 65, -1).contains("stufe=8"));
        aus = eingeben("click 5");
        assertTrue(aus.contains("[overlay] " + text("message.b7_aufzug.alarm")));
        assertTrue(aus.stream().anyMatch(z -> z.startsWith("[sound] minecraft:block.note_block.bell")));
        // E now closes the panel, because this press comes after the panel opened.
        assertTrue(eingeben("key E press", "key E release", "screen").contains("[screen] no screen open"));
        // Ausserhalb der Kabine: keine Fahrt; das Tableau schliesst sich bei einer Etagenwahl.
        aus = eingeben("use 0 66 0", "tp 0.5 65 -3.5", "click 1");
        assertTrue(aus.contains("[overlay] " + text("message.b7_aufzug.nicht_in_kabine")), aus.toString());
        assertTrue(aus.contains("[screen] closed '" + text("gui.b7_aufzug.tableau.titel") + "'"));
        // Gleich nach einer Wahl oeffnet sich das Tableau nicht von selbst, nach 1,5 s wieder.
        assertEquals("no screen open", erste(eingeben("tp 0.5 65 0.5", "use 0 66 0", "screen"), "screen"));
        // The pause after a choice is waited out in real time, 1600 ms against the 1.5 s.
        Thread.sleep(1600);
        eingeben("use 0 66 0", "click 2", "tick 250");
        // Picking floor 2 from inside carries the cabin and the player to stop 73.
        assertTrue(block(0, 72, 0).startsWith("b7_aufzug:kabine_boden"));
        assertEquals(73.0, Host.spieler.getY());
    }

    @Test
    void stemmenMitGehaltenerTaste() {
        eingeben("/b7aufzug bauen 200 64 0 north 1 3 4 false 0 0", "hold", "tp 200.5 69 -2.5", "look 200 69 -1",
                "key key.b7_aufzug.stemmen press", "tick 30");
        String taste = Component.keybind("key.b7_aufzug.stemmen").getString();
        List<String> hud = eingeben("hud");
        // After 30 ticks the HUD shows 50%, so a full pry takes 60 ticks, and no crosshair is
        // drawn.
        assertTrue(hud.stream().anyMatch(z -> z.startsWith("[hud] text '[" + taste + "] 50%'")), hud.toString());
        assertFalse(hud.stream().anyMatch(z -> z.contains("crosshair")), "Fadenkreuz verdeckt");
        // Ticks 31 to 59 print nothing, and tick 60 reports the door pried.
        assertTrue(eingeben("tick 29").isEmpty());
        assertTrue(eingeben("tick").contains("[overlay] " + text("message.b7_aufzug.aufgestemmt")));
        eingeben("key key.b7_aufzug.stemmen release", "tick 20");
        // 20 ticks after release the door stands at stufe 6.
        assertTrue(block(200, 69, -1).contains("stufe=6"));
        // Zu frueh losgelassen: nichts. Aus 10 Bloecken: nichts.
        eingeben("look 200 73 -1", "key key.b7_aufzug.stemmen press", "tick 30", "key key.b7_aufzug.stemmen release",
                "tick 60", "tp 200.5 73 -11.5", "key key.b7_aufzug.stemmen press", "tick 61",
                "key key.b7_aufzug.stemmen release", "tick 20");
        // Neither the release after 30 ticks nor a 61-tick hold from about 10 blocks away moves
        // the stop-2 door.
        assertTrue(block(200, 73, -1).contains("stufe=0"));
        // Die Luke; mit einem Brecheisen in der Hand genuegen 24 Ticks.
        eingeben("tp 200.5 65 0.5", "look 200 67 0", "hold b7_aufzug:handbuch", "key key.b7_aufzug.stemmen press");
        // With the manual in hand, the hatch needs 24 ticks: 23 print nothing and the 24th opens
        // it.
        assertTrue(eingeben("tick 23").isEmpty());
        assertTrue(eingeben("tick").contains("[overlay] " + text("message.b7_aufzug.luke_offen")));
        eingeben("key key.b7_aufzug.stemmen release");
        assertTrue(block(200, 67, 0).contains("luke=offen"));
    }
}
