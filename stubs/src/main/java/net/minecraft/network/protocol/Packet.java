// Stand-in for Minecraft's Packet (net.minecraft.network.protocol): ein Netzpaket an einen Empfaenger T.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
