/*
 * Forwards each call one-to-one to the core mod's controls, client config and prompt renderer, and
 * adds no logic of its own.
 */
package de.calsator.aufzug.client;

import de.morau.dtccore.client.GroundPackageControls;
import de.morau.dtccore.client.HoldInteractionPrompt;
import de.morau.dtccore.config.ClientConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/** Nur bei geladenem B7 Core anzufassen - {@link CoreHalt} schuetzt den Zugriff. */
final class CoreHaltImpl {

    private CoreHaltImpl() {
    }

    static boolean belegt() {
        // The prompt counts as occupied while that mod's ground-package controls block other
        // interaction or are aimed at.
        return GroundPackageControls.blocksOtherInteraction() || GroundPackageControls.isAimed();
    }

    static int versatzX() {
        return ClientConfig.offsetX();
    }

    static int versatzY() {
        return ClientConfig.offsetY();
    }

    static int groesse() {
        return ClientConfig.size();
    }

    static int dicke() {
        return ClientConfig.thickness();
    }

    static void zeichnen(GuiGraphicsExtractor g, int x, int y, double anteil, Component taste, int d, int dicke) {
        HoldInteractionPrompt.draw(g, x, y, anteil, taste, d, dicke);
    }
}
