/*
 * Tests the plain rules without the Host: the quarter-turn rotation of shape boxes, the display
 * value for a stop index, and where the counterweight sits against the cabin.
 */
package de.calsator.aufzug;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.calsator.aufzug.block.Eig;
import de.calsator.aufzug.block.Formen;
import de.calsator.aufzug.logik.AntriebBlockEntity;

import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;

/** Regeln, auf denen die Jobs ruhen: Drehung der Formen, Anzeigewert, Gegengewicht. */
class RegelnTest {

    @Test
    void drehenDrehtJeSchrittEineViertelDrehungWeiter() {
        double[] nord = {0, 0, 0, 16, 16, 4};
        assertArrayEquals(nord, Formen.drehen(nord, Direction.NORTH));
        // Turning east moves the 4-deep box from z 0..4 to x 12..16.
        assertArrayEquals(new double[] {12, 0, 0, 16, 16, 16}, Formen.drehen(nord, Direction.EAST));
        assertArrayEquals(new double[] {0, 0, 12, 16, 16, 16}, Formen.drehen(nord, Direction.SOUTH));
        assertArrayEquals(new double[] {0, 0, 0, 4, 16, 16}, Formen.drehen(nord, Direction.WEST));
        // Ein Schritt weiter ist dasselbe wie die Ost-Drehung der vorigen Lage.
        assertArrayEquals(Formen.drehen(Formen.drehen(nord, Direction.EAST), Direction.EAST),
                Formen.drehen(nord, Direction.SOUTH));
        assertArrayEquals(Formen.drehen(Formen.drehen(nord, Direction.SOUTH), Direction.EAST),
                Formen.drehen(nord, Direction.WEST));
    }

    @Test
    void anzeigeWertAnDenEndenUndKnappDaneben() {
        // Indices -2 to 19 show as the index plus 3, so -2 gives 1 and 19 gives 22. One step
        // beyond either end gives 0.
        assertEquals(1, Eig.anzeigeWert(-2));
        assertEquals(22, Eig.anzeigeWert(19));
        assertEquals(0, Eig.anzeigeWert(-3));
        assertEquals(0, Eig.anzeigeWert(20));
    }

    @Test
    void gegengewichtLaeuftGegenDieKabine() {
        // Schacht 10..30: Kabine unten heisst Gewicht oben, und umgekehrt.
        assertEquals(29, AntriebBlockEntity.gewichtReihe(10, 30, 10));
        // The row mirrors the cabin within the shaft: 30 + 10 - 1 - 27 = 12.
        assertEquals(12, AntriebBlockEntity.gewichtReihe(10, 30, 27));
        int bezug = AntriebBlockEntity.gewichtReihe(10, 30, 20);
        // Below the reference row there is no weight, at it the lower half, one row above it the
        // upper half, and two rows above it the rope.
        assertEquals(Eig.Gewicht.KEINS, AntriebBlockEntity.gewichtBei(bezug - 1, bezug));
        assertEquals(Eig.Gewicht.UNTEN, AntriebBlockEntity.gewichtBei(bezug, bezug));
        assertEquals(Eig.Gewicht.OBEN, AntriebBlockEntity.gewichtBei(bezug + 1, bezug));
        assertEquals(Eig.Gewicht.SEIL, AntriebBlockEntity.gewichtBei(bezug + 2, bezug));
    }
}
