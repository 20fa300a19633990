// Stand-in for NeoForge's ServerTickEvent (net.neoforged.neoforge.event.tick).
package net.neoforged.neoforge.event.tick;

import net.neoforged.bus.api.Event;

public abstract class ServerTickEvent extends Event {
    /** Nach jedem Server-Tick. */
    public static class Post extends ServerTickEvent {
    }
}
