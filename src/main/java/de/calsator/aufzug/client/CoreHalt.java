/*
 * Hold-prompt queries and drawing go to CoreHaltImpl only while the b7_core mod is loaded, so that
 * class and its imports stay untouched otherwise. Without it, fixed defaults are used and just the
 * key text with a percentage is drawn.
 */
package de.calsator.aufzug.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModList;

/**
 * Halteanzeige ueber B7 Core, wenn geladen; ohne B7 Core nur Tastentext mit Prozentangabe und
 * Standardwerte.
 */
final class CoreHalt {

    /**
     * Checked once, when the class initialises.
     */
    private static final boolean CORE = ModList.get().isLoaded("b7_core");

    private CoreHalt() {
    }

    static boolean belegt() {
        return CORE && CoreHaltImpl.belegt();
    }

    static int versatzX() {
        return CORE ? CoreHaltImpl.versatzX() : 0;
    }

    static int versatzY() {
        return CORE ? CoreHaltImpl.versatzY() : 0;
    }

    static int groesse() {
        return CORE ? CoreHaltImpl.groesse() : 48;
    }

    static int dicke() {
        return CORE ? CoreHaltImpl.dicke() : 4;
    }

    static void zeichnen(GuiGraphicsExtractor g, int x, int y, double anteil, Component taste, int d, int dicke) {
        if (CORE) {
            CoreHaltImpl.zeichnen(g, x, y, anteil, taste, d, dicke);
        } else {
            // The share is clamped to 0..1 before rounding. Example: 0.375 gives 38, drawn as text
            // centred just below the ring at y + d/2 + 2.
            int prozent = (int) Math.round(Math.max(0, Math.min(1, anteil)) * 100);
            g.centeredText(Minecraft.getInstance().font,
                    Component.literal("[").append(taste).append("] " + prozent + "%"),
                    x, y + d / 2 + 2, 0xFFE0E0E0);
        }
    }
}
