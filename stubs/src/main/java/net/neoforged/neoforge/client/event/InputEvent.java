// Stand-in for NeoForge's InputEvent (net.neoforged.neoforge.client.event): keyboard input on the client.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.input.KeyEvent;
import net.neoforged.bus.api.Event;

public abstract class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final KeyEvent keyEvent;
        private final int action;

        /** action: 0 losgelassen, 1 gedrueckt, 2 Wiederholung. */
        public Key(KeyEvent keyEvent, int action) {
            this.keyEvent = keyEvent;
            this.action = action;
        }

        public KeyEvent getKeyEvent() {
            return keyEvent;
        }

        public int getAction() {
            return action;
        }
    }
}
