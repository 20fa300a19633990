// Stand-in for NeoForge's RegisterGuiLayersEvent (net.neoforged.neoforge.client.event): mods add HUD layers.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class RegisterGuiLayersEvent extends Event {
    /** Eine benannte Ebene; die Liste ist von unten nach oben geordnet. */
    public record Layer(Identifier name, GuiLayer layer) {
    }

    private final List<Layer> layers;

    public RegisterGuiLayersEvent(List<Layer> layers) {
        this.layers = layers;
    }

    /**
     * Only registerAbove exists here, while NeoForge's event also offers registerBelow,
     * registerAboveAll, registerBelowAll, replaceLayer and wrapLayer.
     */
    public void registerAbove(Identifier other, Identifier id, GuiLayer layer) {
        for (Layer l : layers) {
            if (l.name().equals(id)) {
                throw new IllegalStateException("GUI layer already registered: " + id);
            }
        }
        int unter = -1;
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).name().equals(other)) {
                unter = i;
            }
        }
        if (unter < 0) {
            throw new IllegalArgumentException("unknown GUI layer: " + other);
        }
        layers.add(unter + 1, new Layer(id, layer));
    }
}
