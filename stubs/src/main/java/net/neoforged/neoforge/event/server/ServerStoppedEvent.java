// Stand-in for NeoForge's ServerStoppedEvent (net.neoforged.neoforge.event.server).
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerStoppedEvent extends Event {
}
