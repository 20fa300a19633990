// Stand-in for NeoForge's PayloadRegistrar (net.neoforged.neoforge.network.registration), plus the
// stand-in's payload transport (encode, decode, handle) used by both distributors.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<Identifier, Eintrag<?>> ZUM_SERVER = new LinkedHashMap<>();
    private static final Map<Identifier, Eintrag<?>> ZUM_CLIENT = new LinkedHashMap<>();

    private final String version;
    private final boolean optional;

    public PayloadRegistrar(String version, boolean optional) {
        this.version = version;
        this.optional = optional;
    }

    public PayloadRegistrar optional() {
        return new PayloadRegistrar(version, true);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        eintragen(ZUM_SERVER, new Eintrag<>(codec, handler, version, optional), type);
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        eintragen(ZUM_CLIENT, new Eintrag<>(codec, handler, version, optional), type);
        return this;
    }

    private static void eintragen(Map<Identifier, Eintrag<?>> tabelle, Eintrag<?> e, CustomPacketPayload.Type<?> type) {
        if (tabelle.putIfAbsent(type.id(), e) != null) {
            throw new IllegalStateException("payload " + type.id() + " registered twice");
        }
    }

    /** Host: die angemeldeten Nutzlasten, je mit Richtung. */
    public static java.util.List<String> registriert() {
        java.util.List<String> liste = new java.util.ArrayList<>();
        ZUM_SERVER.keySet().forEach(id -> liste.add(id + " to server"));
        ZUM_CLIENT.keySet().forEach(id -> liste.add(id + " to client"));
        return liste;
    }

    /**
     * Transport: encodes the payload with its codec, decodes a fresh copy from the bytes and hands it to
     * the handler. To a client that is not running (dedicated server) it is dropped.
     */
    public static void deliver(boolean toServer, CustomPacketPayload payload, Player player) {
        Identifier id = payload.type().id();
        Eintrag<?> e = (toServer ? ZUM_SERVER : ZUM_CLIENT).get(id);
        if (e == null) {
            throw new IllegalStateException("no " + (toServer ? "serverbound" : "clientbound")
                    + " registration for payload " + id);
        }
        // With no in-process client (dedicated server mode), clientbound payloads are silently
        // dropped rather than sent over the player's connection.
        if (!toServer && !FMLEnvironment.getDist().isClient()) {
            return;
        }
        e.zustellen(payload, player);
    }

    /**
     * The version and optional flag are kept but never compared, whereas NeoForge negotiates them
     * with the other side.
     */
    private record Eintrag<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler, String version, boolean optional) {
        @SuppressWarnings("unchecked")
        void zustellen(CustomPacketPayload payload, Player player) {
            RegistryFriendlyByteBuf raus = new RegistryFriendlyByteBuf();
            codec.encode(raus, (T) payload);
            RegistryFriendlyByteBuf rein = new RegistryFriendlyByteBuf(raus.toByteArray());
            T kopie = codec.decode(rein);
            if (rein.readableBytes() > 0) {
                throw new IllegalStateException(rein.readableBytes() + " extra bytes after payload "
                        + payload.type().id());
            }
            handler.handle(kopie, new Kontext(player));
        }
    }

    private record Kontext(Player player) implements IPayloadContext {
        /**
         * Returns nothing, unlike NeoForge's enqueueWork, which schedules the work on the main
         * thread and returns a future.
         */
        @Override
        public void enqueueWork(Runnable work) {
            work.run(); // nur ein Thread
        }
    }
}
