// Stand-in for Minecraft's CommandSourceStack (net.minecraft.commands): where a command runs and with which rights.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import standin.Konsole;

public class CommandSourceStack {
    private final ServerLevel level;
    private final int permissionLevel;

    public CommandSourceStack(ServerLevel level, int permissionLevel) {
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel getLevel() { return level; }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    // broadcastToAdmins: there are no other operators in the stand-in.
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        Konsole.melde("chat", message.get().getString());
    }

    public void sendFailure(Component message) { Konsole.melde("error", message.getString()); }
}
