// Stand-in for Minecraft's ClientPacketListener (net.minecraft.client.multiplayer): the connection while a world is played.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientPacketListener {
    public final Level level;

    public ClientPacketListener(Level level) {
        this.level = level;
    }
}
