/*
 * Starts the Host in server mode, without a client. It then checks that the mod loads, that build
 * and info work, and that no client class was loaded.
 */
package de.calsator.aufzug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Konsolenprobe.eingeben;
import static standin.Konsolenprobe.erste;

import java.util.Arrays;
import java.util.List;

import net.bytebuddy.agent.ByteBuddyAgent;

import org.junit.jupiter.api.Test;

import standin.Host;
import standin.Konsole;

/** Job 1 mit --server: der Mod laedt und die Befehle gehen, ohne dass eine Client-Klasse geladen wird. */
class ServerTest {

    @Test
    void ohneClientKlassen() {
        // Started here rather than in a @BeforeAll method, with true for server mode.
        Host.start(true, List.of());
        assertTrue(Konsole.ZEILEN.contains("[log] B7AUFZUG geladen"));
        assertEquals("[chat] Aufzug gebaut, Triebwerk 0, 76, 0",
                eingeben("/b7aufzug bauen 0 64 0 north 1 3 4 false 0 0").getFirst());
        assertTrue(erste(eingeben("/b7aufzug info 0 76 0"), "chat").startsWith("Triebwerk 0, 76, 0 halte=[65, 69, 73]"));
        // Byte Buddy's instrumentation lists every loaded class. No name from the game's client
        // packages, the mod's client package or KlientTeil may appear among them.
        List<String> client = Arrays.stream(ByteBuddyAgent.getInstrumentation().getAllLoadedClasses())
                .map(Class::getName)
                .filter(n -> n.startsWith("net.minecraft.client.") || n.startsWith("de.calsator.aufzug.client.")
                        || n.startsWith("net.neoforged.neoforge.client.") || n.equals("standin.KlientTeil"))
                .toList();
        assertEquals(List.of(), client);
    }
}
