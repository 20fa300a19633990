// Stand-in for Minecraft's ChatFormatting (net.minecraft): Textfarben.
package net.minecraft;

public enum ChatFormatting {
    BLACK, DARK_GRAY, GRAY, WHITE, RED, GOLD
}
