// Stand-in for Minecraft's ClientGamePacketListener (net.minecraft.network.protocol.game): Empfaenger auf dem Client.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
