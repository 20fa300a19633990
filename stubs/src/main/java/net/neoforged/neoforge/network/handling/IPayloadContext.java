// Stand-in for NeoForge's IPayloadContext (net.neoforged.neoforge.network.handling).
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    /** Der Host hat nur einen Thread: die Arbeit laeuft sofort. */
    void enqueueWork(Runnable work);
}
