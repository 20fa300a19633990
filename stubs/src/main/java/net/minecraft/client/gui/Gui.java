// Stand-in for Minecraft's Gui (net.minecraft.client.gui): the open screen and the HUD.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import standin.Konsole;

public class Gui {
    public static final int WIDTH = 320;
    public static final int HEIGHT = 240;

    /** Die Spieloberflaeche; F1 blendet sie aus. */
    public static class Hud {
        private boolean hidden;

        public boolean isHidden() {
            return hidden;
        }

        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }
    }

    public final Hud hud = new Hud();
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    /**
     * Unlike Minecraft's setScreen, which swaps null for the title screen when no world is loaded,
     * this keeps null and always uses the fixed 320 by 240 size.
     */
    public void setScreen(Screen neu) {
        Screen alt = screen;
        screen = neu;
        if (alt != null && alt != neu) {
            alt.removed();
            Konsole.melde("screen", "closed '" + alt.getTitle().getString() + "'");
        }
        if (neu != null) {
            neu.init(minecraft, WIDTH, HEIGHT);
            if (alt != neu) {
                Konsole.melde("screen", "opened '" + neu.getTitle().getString() + "'");
            }
        }
    }
}
