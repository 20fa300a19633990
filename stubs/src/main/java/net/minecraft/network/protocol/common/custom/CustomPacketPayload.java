// Stand-in for Minecraft's CustomPacketPayload (net.minecraft.network.protocol.common.custom).
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.Identifier;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    /** Die Id einer Payload-Art. */
    record Type<T extends CustomPacketPayload>(Identifier id) {
    }
}
