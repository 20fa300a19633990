// Stand-in for NeoForge's ClientPacketDistributor (net.neoforged.neoforge.client.network): client to server.
package net.neoforged.neoforge.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer spieler = PacketDistributor.spieler;
        if (spieler == null) {
            throw new IllegalStateException("no server player to receive " + payload.type().id());
        }
        // Handled at once in-process, unlike NeoForge, which sends it over the network connection.
        PayloadRegistrar.deliver(true, payload, spieler);
    }
}
