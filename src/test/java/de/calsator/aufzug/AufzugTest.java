/*
 * Drives the elevator the way a player would, through commands, clicks and ticks in the Host, and
 * checks the overlay messages, block states and player position that result. Tests share one
 * world, so each builds at its own x in steps of 100. meldung renders a message.b7_aufzug
 * translation, so asserts compare against the text the mod shows. bauen runs the build command at
 * y 64. With "north 1 3 4 false 0 0" the elevator has stops at rows 65, 69 and 73, the cabin floor
 * at 64 and the drive at 76.
 */
package de.calsator.aufzug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Konsolenprobe.block;
import static standin.Konsolenprobe.eingeben;
import static standin.Konsolenprobe.erste;

import de.calsator.aufzug.net.AufzugNet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** Jobs 5, 6, 9 bis 13 und 17 im Host, wie ein Spieler sie ausfuehrt, und die Regeln darunter. */
class AufzugTest {

    @BeforeAll
    static void starten() {
        Host.start(false, List.of());
    }

    private static String meldung(String key, Object... args) {
        return Component.translatable("message.b7_aufzug." + key, args).getString();
    }

    private static String bauen(int x, String rest) {
        // erste gives the first line of the named kind without its tag, so callers compare bare
        // chat text.
        return erste(eingeben("/b7aufzug bauen " + x + " 64 0 " + rest), "chat");
    }

    @Test
    void tuerRuftKabineUndFahrgastFaehrtMit() {
        bauen(0, "north 1 3 4 false 0 0");
        // The player stands inside the cabin at stop 0 and calls stop 1 by using its door on row
        // 69.
        eingeben("tp 0.5 65 0.5");
        assertEquals(meldung("gerufen"), erste(eingeben("use 0 69 -1"), "overlay"));
        eingeben("tick 45");
        // 45 ticks in, the trip is under way, and using the door again only reports that it jams.
        assertEquals(meldung("tuer_klemmt"), erste(eingeben("use 0 69 -1"), "overlay"));
        eingeben("tick 35");
        assertTrue(block(0, 68, 0).startsWith("b7_aufzug:kabine_boden"));
        assertTrue(block(0, 64, 0).startsWith("b7_aufzug:schachtgrube"));
        // After 80 ticks the cabin floor is at 68, one row below stop 69. Both door halves are
        // fully open at stufe 8, and the rider was carried up to y 69.
        assertTrue(block(0, 69, -1).contains("stufe=8") && block(0, 70, -1).contains("stufe=8"));
        assertEquals(69.0, Host.spieler.getY());
        // Wo die Kabine stand, ist die Leiter wieder ganz.
        assertTrue(block(0, 65, 0).contains("leiter=intakt"), block(0, 65, 0));
        // With no further calls, 200 more ticks let the doors close back to stufe 0.
        eingeben("tick 200");
        assertTrue(block(0, 69, -1).contains("stufe=0"));
        // Wird die Tuer beim Oeffnen abgebaut, schliesst der Antrieb ohne Fehler und faehrt weiter.
        eingeben("use 0 69 -1", "tick 4", "break 0 69 -1", "break 0 70 -1");
        List<String> aus = eingeben("tick 150", "use 0 65 -1", "tick 100");
        assertTrue(aus.stream().noneMatch(z -> z.startsWith("[error]")), aus.toString());
        assertTrue(block(0, 64, 0).startsWith("b7_aufzug:kabine_boden"));
    }

    @Test
    void ruftableauRuftUndZeigtDieEtage() {
        bauen(100, "north 1 3 4 false 0 0");
        eingeben("hold", "use 101 74 -2");
        assertTrue(block(101, 74, -2).contains("ruf=true"));
        eingeben("tick 100");
        // Calling from the stop-2 panel brings the cabin there. The stop-0 panel shows the same
        // value, 5, which is anzeigeWert(2) = 2 + 3 by the rule RegelnTest checks.
        assertTrue(block(101, 74, -2).contains("anzeige=5,ruf=false"));
        assertTrue(block(101, 66, -2).contains("anzeige=5"));
        // A lone panel placed away from any shaft finds no elevator to call.
        eingeben("setblock 140 70 40 b7_aufzug:ruftableau");
        assertEquals(meldung("kein_aufzug"), erste(eingeben("use 140 70 40"), "overlay"));
    }

    @Test
    void lukeUndKlettern() {
        bauen(200, "north 1 3 4 false 0 0");
        eingeben("tp 200.5 65 0.5");
        // Using the closed hatch from inside the cabin names the pry key in its message.
        assertEquals(meldung("luke_zu", Component.keybind("key.b7_aufzug.stemmen")),
                erste(eingeben("use 200 67 0"), "overlay"));
        // ab marks the current console length, so only lines printed after the packet below are
        // searched.
        int ab = standin.Konsole.ZEILEN.size();
        // The Stemmen packet goes straight to the server, skipping the held-key timing that
        // KlientTest covers.
        ClientPacketDistributor.sendToServer(new AufzugNet.Stemmen(new BlockPos(200, 67, 0), false));
        assertTrue(standin.Konsole.ZEILEN.subList(ab, standin.Konsole.ZEILEN.size())
                .contains("[overlay] " + meldung("luke_offen")));
        // With the hatch open, rows 65 to 67 in the cabin and row 70 in the shaft above all report
        // climbable.
        assertTrue(erste(eingeben("get 200 67 0"), "block").endsWith("climbable=true"));
        assertTrue(erste(eingeben("get 200 66 0"), "block").endsWith("climbable=true"));
        assertTrue(erste(eingeben("get 200 65 0"), "block").endsWith("climbable=true"));
        assertTrue(erste(eingeben("get 200 70 0"), "block").endsWith("climbable=true"));
        assertEquals(meldung("luke_geschlossen"), erste(eingeben("use 200 67 0"), "overlay"));
        assertTrue(block(200, 67, 0).contains("luke=zu"));
    }

    @Test
    void spiegelBrichtEinmal() {
        bauen(300, "north 2 3 4 false 0 0");
        // A melee hit breaks the mirror with a glass sound and a level event at its position.
        List<String> aus = eingeben("attack 300 66 0");
        assertTrue(aus.contains("[sound] minecraft:block.glass.break at 300, 66, 0"));
        assertTrue(aus.stream().anyMatch(z -> z.startsWith("[event] 2001 at 300, 66, 0")));
        assertTrue(block(300, 66, 0).contains("extra=spiegel_kaputt"));
        // A second hit on the already broken mirror prints nothing at all.
        assertEquals(List.of(), eingeben("attack 300 66 0"));
        bauen(400, "north 2 3 4 false 0 0");
        // A projectile, and an explosion three blocks in front, also break it, each tried on a
        // fresh elevator.
        eingeben("shoot 400 66 0");
        assertTrue(block(400, 66, 0).contains("extra=spiegel_kaputt"));
        bauen(500, "north 2 3 4 false 0 0");
        eingeben("explode 500 66 -3 3");
        assertTrue(block(500, 66, 0).contains("extra=spiegel_kaputt"));
    }

    @Test
    void stromausfallMittenInDerFahrt() {
        bauen(600, "north 2 3 4 false 0 0");
        // The rider calls stop 2 from inside the cabin, and the trip runs for 30 ticks.
        eingeben("tp 600.5 65 0.5", "use 600 73 -1", "tick 30");
        // Cutting power mid-trip leaves the cabin between stops, with its floor on row 67 and the
        // light off.
        List<String> aus = eingeben("/b7aufzug strom 600 76 0 false");
        assertTrue(aus.contains("[overlay] " + meldung("zwischen")), aus.toString());
        assertTrue(block(600, 67, 0).startsWith("b7_aufzug:kabine_boden"));
        assertTrue(block(600, 69, 0).contains("licht=false"));
        // Das Gegengewicht laeuft gegen die Kabine: Reihe 75 + 64 - 1 - 67 = 71.
        assertTrue(block(601, 71, 0).contains("gewicht=unten"), block(601, 71, 0));
        // Ohne b7_furniture hat der Antrieb beim naechsten Tick wieder Strom und faehrt zur naechsten Haltestelle.
        eingeben("tick 60");
        // Floor 68 belongs to stop 1 on row 69, the stop nearest to 67, and the rider ends on y
        // 69.
        assertTrue(block(600, 68, 0).startsWith("b7_aufzug:kabine_boden"));
        assertTrue(block(600, 70, 0).contains("licht=true"));
        assertEquals(69.0, Host.spieler.getY());
    }

    @Test
    void naechsteHaltestelleZuerstBeiGleichstandDieHoehere() {
        // Four stops four rows apart give rows 65, 69, 73 and 77, with the drive at 80, and the
        // cabin starts at stop 1.
        bauen(700, "north 1 4 4 false 0 1");
        // From stop 1, stop 3 is two stops away and stop 0 only one, so stop 0 is served first
        // even though it was called second.
        List<String> aus = eingeben("use 700 77 -1", "use 700 65 -1", "tick");
        assertTrue(aus.stream().anyMatch(z -> z.contains("Fahrt 700, 80, 0 -> Haltestelle 0")), aus.toString());
        bauen(800, "north 1 4 4 false 0 1");
        // Stops 0 and 2 are each one stop from stop 1; on this tie the higher one, stop 2, wins.
        aus = eingeben("use 800 65 -1", "use 800 73 -1", "tick");
        assertTrue(aus.stream().anyMatch(z -> z.contains("Fahrt 800, 80, 0 -> Haltestelle 2")), aus.toString());
    }

    @Test
    void offeneTuerVerwirftAnfragenUndTuerrahmenHaeltOffen() {
        bauen(900, "north 1 3 4 false 0 0");
        // Eine aufgestemmte Tuer an Haltestelle 2 laesst keine Fahrt zu.
        eingeben("tp 900.5 73 -2.5");
        // Pries the stop-2 door open through the packet and then calls from stop 0. The next tick
        // reports the open door and drops the call.
        ClientPacketDistributor.sendToServer(new AufzugNet.Stemmen(new BlockPos(900, 73, -1), false));
        eingeben("tick 20", "tp 900.5 65 0.5", "use 900 69 -1");
        assertTrue(eingeben("tick").contains("[overlay] " + meldung("tuer_offen")));
        // Wer im Tuerrahmen steht, haelt die Tuer offen.
        eingeben("use 900 73 -1", "tick 20", "use 900 65 -1", "tp 900.5 65 -0.5", "tick 150");
        assertTrue(block(900, 65, -1).contains("stufe=8"));
        // Stepping out to z -3.5 lets it close within 60 ticks.
        eingeben("tp 900.5 65 -3.5", "tick 60");
        assertTrue(block(900, 65, -1).contains("stufe=0"));
    }

    @Test
    void vonHandGebaut() {
        // Builds an elevator by hand. Each use on an up face places the held block one row higher,
        // so the pit lands at 63, the cabin floor at 64, the walls at 65 and 66 and the roof at
        // 67.
        List<String> z = new ArrayList<>(List.of("setblock 1000 62 0 minecraft:smooth_stone", "tp 1000.5 65 -4.5",
                "hold b7_aufzug:schachtgrube", "use 1000 62 0 up", "hold b7_aufzug:kabine_boden", "use 1000 63 0 up",
                "hold b7_aufzug:kabine_wand", "use 1000 64 0 up", "use 1000 65 0 up",
                "hold b7_aufzug:kabine_decke", "use 1000 66 0 up", "hold b7_aufzug:schacht"));
        // Eight shaft blocks fill rows 68 to 75 at x 1000, each placed from the west face of stone
        // set at x 1001.
        for (int y = 68; y <= 75; y++) {
            z.add("setblock 1001 " + y + " 0 minecraft:smooth_stone");
            z.add("use 1001 " + y + " 0 west");
        }
        z.add("hold b7_aufzug:schachttuer");
        // Doors go in pairs on rows 65/66, 69/70 and 73/74, each placed on stone set one row
        // below.
        for (int y : new int[] {64, 68, 72}) {
            z.add("setblock 1000 " + y + " -1 minecraft:smooth_stone");
            z.add("use 1000 " + y + " -1 up");
            z.add("use 1000 " + (y + 1) + " -1 up");
        }
        // The drive lands on row 76 above the shaft.
        z.addAll(List.of("tp 1000.5 77 4.5", "hold b7_aufzug:antrieb", "use 1000 75 0 up", "tick 2"));
        List<String> aus = eingeben(z.toArray(String[]::new));
        // Placing the drive turns the parts toward the doors and fills in the row, hatch, ladder
        // and rope states that the asserts below read back.
        assertTrue(aus.stream().anyMatch(l -> l.contains("zu den Tueren gedreht (north)")), aus.toString());
        assertTrue(block(1000, 66, 0).contains("reihe=oben,extra=tableau"));
        assertTrue(block(1000, 67, 0).contains("luke=zu"));
        assertTrue(block(1000, 70, -1).contains("reihe=oben"));
        assertTrue(block(1000, 68, 0).contains("leiter=intakt,seil=true"));
        // The hand-built elevator reports the same stops and cabin row as one made with the build
        // command.
        assertTrue(erste(eingeben("/b7aufzug info 1000 76 0"), "chat")
                .startsWith("Triebwerk 1000, 76, 0 halte=[65, 69, 73] kabine=64 halt=0"));
    }

    @Test
    void steuerschrank() {
        bauen(1100, "north 1 3 4 false 0 0");
        // The cabinet is two blocks tall: placed on stone at 64, it fills rows 65 and 66.
        eingeben("setblock 1103 64 -3 minecraft:smooth_stone", "tp 1103.5 65 -6.5", "hold b7_aufzug:steuerschrank",
                "use 1103 64 -3 up");
        assertTrue(block(1103, 66, -3).contains("haelfte=oben"));
        // Within 40 ticks it links to the drive at 1100, 76, 0, and both halves turn powered.
        List<String> aus = eingeben("tick 40");
        assertTrue(aus.contains("[log] B7AUFZUG Schaltschrank 1103, 65, -3 -> Triebwerk 1100, 76, 0"), aus.toString());
        assertTrue(block(1103, 65, -3).contains("powered=true") && block(1103, 66, -3).contains("powered=true"));
        eingeben("hold");
        String bereit = Component.translatable("message.b7_aufzug.schrank_bereit", "E").getString();
        assertEquals(bereit, erste(eingeben("use 1103 66 -3"), "overlay"));
        // Breaking the top half removes the bottom half too.
        eingeben("break 1103 66 -3");
        assertTrue(block(1103, 65, -3).startsWith("minecraft:air"));
        // Stone on row 66 leaves no room for the top half, so placing fails and leaves nothing
        // behind.
        eingeben("setblock 1106 64 -3 minecraft:smooth_stone", "setblock 1106 66 -3 minecraft:smooth_stone",
                "hold b7_aufzug:steuerschrank");
        assertEquals("FAIL", erste(eingeben("use 1106 64 -3 up"), "use"));
        assertTrue(block(1106, 65, -3).startsWith("minecraft:air"));
    }

    @Test
    void schrankMeldetInFesterReihenfolge() {
        // Each case has one fault: no elevator nearby, a ruin built with true, and a cabin built
        // between stops with -1.
        eingeben("hold b7_aufzug:steuerschrank", "tp 1500.5 64 -3.5", "use 1500 63 0 up", "hold");
        assertEquals(meldung("schrank_unverbunden"), erste(eingeben("use 1500 64 0"), "overlay"));
        bauen(1600, "north 1 3 4 true 0 0");
        eingeben("hold b7_aufzug:steuerschrank", "tp 1603.5 64 -6.5", "use 1603 63 -3 up", "hold");
        assertEquals(meldung("schrank_stoerung"), erste(eingeben("use 1603 64 -3"), "overlay"));
        bauen(1700, "north 1 3 4 false 0 -1");
        eingeben("hold b7_aufzug:steuerschrank", "tp 1703.5 64 -6.5", "use 1703 63 -3 up", "hold");
        assertEquals(meldung("schrank_zwischen"), erste(eingeben("use 1703 64 -3"), "overlay"));
    }

    @Test
    void neuLadenBehaeltZustandUndFahrt() {
        bauen(1800, "north 1 3 4 false 0 0");
        // Starts a trip to stop 2 and reloads the world 20 ticks in.
        eingeben("use 1800 73 -1", "tick 20", "reload");
        assertTrue(erste(eingeben("/b7aufzug info 1800 76 0"), "chat")
                .equals("Triebwerk 1800, 76, 0 halte=[65, 69, 73] kabine=64 halt=0 strom=true kaputt=false faehrt=true"));
        // The reloaded drive kept the trip: 60 more ticks bring the cabin floor to 72, stop 2.
        eingeben("tick 60");
        assertTrue(erste(eingeben("/b7aufzug info 1800 76 0"), "chat").contains("kabine=72 halt=2"));
    }
}
