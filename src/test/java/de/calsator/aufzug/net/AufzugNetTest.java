/*
 * Round-trips each network payload through its StreamCodec and checks that it decodes unchanged,
 * negative positions and numbers included. Tableau is compared field by field because record
 * equals compares its int[] component by identity.
 */
package de.calsator.aufzug.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.junit.jupiter.api.Test;

/** Jede Nutzlast kommt durch ihren Codec unveraendert an, auch mit negativen Werten. */
class AufzugNetTest {

    /**
     * Encodes, copies the bytes into a fresh buffer and decodes from that copy. Zero readable
     * bytes afterwards shows that decode read exactly what encode wrote.
     */
    private static <T> T hinUndZurueck(StreamCodec<RegistryFriendlyByteBuf, T> codec, T wert) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, wert);
        RegistryFriendlyByteBuf empfang = new RegistryFriendlyByteBuf(buf.toByteArray());
        T zurueck = codec.decode(empfang);
        assertEquals(0, empfang.readableBytes());
        return zurueck;
    }

    @Test
    void stemmen() {
        AufzugNet.Stemmen s = new AufzugNet.Stemmen(new BlockPos(-5, 70, 12), true);
        assertEquals(s, hinUndZurueck(AufzugNet.Stemmen.CODEC, s));
    }

    @Test
    void wahlMitKommandoUnterNull() {
        AufzugNet.Wahl w = new AufzugNet.Wahl(new BlockPos(0, 76, 0), -3);
        assertEquals(w, hinUndZurueck(AufzugNet.Wahl.CODEC, w));
    }

    @Test
    void tableauOhneHaltMitNegativenEtagen() {
        // The floors below zero and the hier value of -1 check that signed values survive the
        // codec.
        AufzugNet.Tableau t = new AufzugNet.Tableau(new BlockPos(1, 2, 3), new int[] {-2, -1, 0, 1}, -1,
                true, false, true);
        AufzugNet.Tableau z = hinUndZurueck(AufzugNet.Tableau.CODEC, t);
        assertEquals(t.antrieb(), z.antrieb());
        assertArrayEquals(t.etagen(), z.etagen());
        assertEquals(-1, z.hier());
        assertEquals(t.strom(), z.strom());
        assertEquals(t.kaputt(), z.kaputt());
        assertEquals(t.faehrt(), z.faehrt());
    }
}
