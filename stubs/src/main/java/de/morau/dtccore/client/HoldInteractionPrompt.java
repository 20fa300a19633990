// Stand-in for b7_core's hold prompt (de.morau.dtccore.client): draws the hold progress as one text line.
package de.morau.dtccore.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public final class HoldInteractionPrompt {
    private HoldInteractionPrompt() {}

    public static void draw(GuiGraphicsExtractor g, int x, int y, double progress, Component key,
                            int diameter, int thickness) {
        long prozent = Math.round(Math.max(0.0, Math.min(1.0, progress)) * 100.0);
        String zeile = "(core) [" + key.getString() + "] " + prozent + "% d=" + diameter + " t=" + thickness;
        g.centeredText(Minecraft.getInstance().font, Component.literal(zeile), x, y, 0xFFFFFFFF);
    }
}
