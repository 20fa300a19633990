// Stand-in for Minecraft's ServerPlayer (net.minecraft.server.level): der Spieler auf dem Server.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import standin.Konsole;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) level;
    }

    /**
     * Only logs the text instead of showing it in the player's action bar.
     */
    public void sendOverlayMessage(Component text) {
        Konsole.melde("overlay", text.getString());
    }
}
