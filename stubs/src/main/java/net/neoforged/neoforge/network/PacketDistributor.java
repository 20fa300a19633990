// Stand-in for NeoForge's PacketDistributor (net.neoforged.neoforge.network): server to client.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.jspecify.annotations.Nullable;

public final class PacketDistributor {
    /** Host: the one player on the server; the sender of client payloads. */
    public static @Nullable ServerPlayer spieler;

    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.deliver(false, payload, player);
    }
}
