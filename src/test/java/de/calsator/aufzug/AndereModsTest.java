/*
 * Runs the elevator inside the Host alongside three other mod ids and checks how it hooks into
 * them: only listed damage types break the mirror, the core mod's HUD shows the pry prompt and its
 * package controls can block it, the scan gains elevator hits, and VR grabbing pries a door once.
 * All tests share the one world started in starten, so each builds at its own x (0, 100, 200, 300,
 * 400, 500) to keep the shafts apart. eingeben returns the console lines its commands print, and
 * block reads back a block state string.
 */
package de.calsator.aufzug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Konsolenprobe.block;
import static standin.Konsolenprobe.eingeben;

import de.calsator.aufzug.compat.ScanTreffer;
import de.morau.dtccore.client.GroundPackageControls;
import de.morau.dtccore.config.ClientConfig;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** Jobs 18, 19 und 21: b7_core, der Scan des Ueberlebens-Mods und das VR-Greifen von b7_physik. */
class AndereModsTest {

    @BeforeAll
    static void starten() {
        // false starts the Host with a client; ServerTest passes true for a server without client
        // classes. The list names the other mods loaded with this one.
        Host.start(false, List.of("b7_core", "survival", "b7_physik"));
    }

    @Test
    void nurGelisteteSchadensartenBrechenDenSpiegel() {
        eingeben("/b7aufzug bauen 0 64 0 north 2 3 4 false 0 0");
        // FIRE is not a listed damage type, so the hit reports false and the mirror stays whole.
        assertEquals("[hit] FIRE at 0, 66, 0 -> false", eingeben("hit 0 66 0 FIRE").getFirst());
        assertTrue(block(0, 66, 0).contains("extra=spiegel,"));
        // MELEE breaks the mirror, which is why this assert uses contains: a break also prints
        // sound and event lines, as AufzugTest.spiegelBrichtEinmal shows.
        assertTrue(eingeben("hit 0 66 0 MELEE").contains("[hit] MELEE at 0, 66, 0 -> true"));
        assertTrue(block(0, 66, 0).contains("extra=spiegel_kaputt"));
    }

    @Test
    void stemmanzeigeUeberDenKernUndSperreDurchDiePaketsteuerung() {
        eingeben("/b7aufzug bauen 100 64 0 north 1 3 4 false 0 0", "hold", "tp 100.5 69 -2.5", "look 100 69 -1");
        ClientConfig.set(0, 0, 64, 6);
        String taste = Component.keybind("key.b7_aufzug.stemmen").getString();
        List<String> hud = eingeben("key key.b7_aufzug.stemmen press", "tick 30", "hud");
        assertTrue(hud.stream().anyMatch(z -> z.startsWith("[hud] text '(core) [" + taste + "] 50% d=42 t=3'")), hud.toString());
        eingeben("key key.b7_aufzug.stemmen release");
        // While the package controls claim interaction, a 70-tick hold leaves the door shut. That
        // is longer than the 60 ticks a full pry needs, since 30 ticks show 50%. The finally
        // resets the flag so later tests in this shared world can pry again.
        GroundPackageControls.setBlocksOtherInteraction(true);
        try {
            eingeben("key key.b7_aufzug.stemmen press", "tick 70", "key key.b7_aufzug.stemmen release");
        } finally {
            GroundPackageControls.setBlocksOtherInteraction(false);
        }
        assertTrue(block(100, 69, -1).contains("stufe=0"));
    }

    @Test
    void scanFuegtAufzugstrefferAn() {
        eingeben("/b7aufzug bauen 200 64 0 north 1 3 4 false 0 0", "tp 206.5 64 -8.5", "hold b7_aufzug:steuerschrank",
                "use 208 64 -8 up", "tick 40");
        List<String> aus = eingeben("sense 208.5 66 -10.5");
        assertTrue(aus.getLast().startsWith("[sense] b7_aufzug:steuerschrank at 208.5, 64.5, -7.5 '"
                + Component.translatable("scan.b7_aufzug.schaltschrank").getString()), aus.toString());
        eingeben("/b7aufzug bauen 300 64 0 north 1 3 4 true 0 1");
        assertTrue(eingeben("sense 300.5 70 -6.5").getLast().startsWith("[sense] b7_aufzug:kabine_decke at 300.5, 71.5, 0.5"));
        eingeben("/b7aufzug bauen 400 64 0 north 1 3 4 false 0 1");
        assertTrue(eingeben("sense 400.5 70 -7.5").getLast().startsWith("[sense] b7_aufzug:schachttuer at 400.5, 69.5, -0.5"));
        // Dicht an den Mauern findet der Scan selbst 16 Treffer: die Tuer des Aufzugs faellt weg.
        Vec3 dicht = new Vec3(401.5, 69.5, -0.5);
        // ScanTreffer alone still finds the one door here, yet the sense output below reports 16
        // hits and no b7_aufzug entry.
        assertEquals(1, ScanTreffer.treffer(Host.welt, dicht).size());
        aus = eingeben("sense 401.5 69.5 -0.5");
        assertEquals("[sense] 16 hits", aus.getFirst());
        assertTrue(aus.stream().noneMatch(z -> z.contains("b7_aufzug:")), aus.toString());
    }

    @Test
    void greifenStemmtEinmal() {
        eingeben("/b7aufzug bauen 500 64 0 north 1 3 4 false 0 0", "tp 500.5 69 -2.5", "grab 500 69 -1");
        List<String> aus = eingeben("drag 0.1 0 0", "drag 0.2 0 0", "drag 0.1 0 0");
        // Three drags within one grab must log the pry exactly once.
        assertEquals(1, aus.stream().filter(z -> z.contains("Tuer aufgestemmt 500, 69, -1 von Spieler (vr=true)")).count());
        eingeben("tick 20");
        assertEquals("[chat] grab nothing held", eingeben("grab 500 69 -1").getFirst());
        assertEquals("[chat] grab held", eingeben("grab 500 73 -1").getFirst());
        assertEquals("[chat] drag nothing held", eingeben("drag 0 1.6 0").getFirst());
        assertTrue(block(500, 73, -1).contains("stufe=0"));
    }
}
