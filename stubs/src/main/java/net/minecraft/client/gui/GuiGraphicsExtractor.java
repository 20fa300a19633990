// Stand-in for Minecraft's GuiGraphicsExtractor (net.minecraft.client.gui): records what is drawn as text lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    private final int width;
    private final int height;
    private final List<String> lines = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void fill(int x1, int y1, int x2, int y2, int argbColor) {
        line("fill " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + farbe(argbColor));
    }

    /** Text mit x als Mitte; die Zeile nennt Mitte, linken Rand (nach der Schrift) und y. */
    public void centeredText(Font font, Component text, int x, int y, int argbColor) {
        String s = text.getString();
        line("text '" + s + "' " + x + " " + y + " " + farbe(argbColor) + " (left " + (x - font.width(text) / 2) + ")");
    }

    /** Ein benanntes Bild, etwa das Fadenkreuz. */
    public void sprite(String name, int x, int y, int w, int h) {
        line("sprite " + name + " " + x + " " + y + " " + w + " " + h);
    }

    public void line(String line) {
        lines.add(line);
    }

    /** Host: alles bisher Gezeichnete. */
    public List<String> lines() {
        return lines;
    }

    static String farbe(int argb) {
        return String.format("#%08X", argb);
    }
}
