// Stand-in for NeoForge's VanillaGuiLayers (net.neoforged.neoforge.client.gui): ids of the game's own HUD layers.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier CROSSHAIR = Identifier.fromNamespaceAndPath("minecraft", "crosshair");

    private VanillaGuiLayers() {
    }
}
