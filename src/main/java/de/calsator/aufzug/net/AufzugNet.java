/*
 * Registers three custom payloads and their handlers for the elevator. The two client-to-server
 * packets are handled on the main thread after checking the sender and the distance. Stemmen is
 * forwarded to Aufzug.stemmen. Wahl acts on the AntriebBlockEntity at the given position and then
 * answers the same player with a Tableau snapshot built by tableauSenden. The client passes that
 * snapshot to AufzugClient.tableau. The codecs shift signed integers before writing and undo the
 * shift when reading.
 */
package de.calsator.aufzug.net;

import de.calsator.aufzug.B7Aufzug;
import de.calsator.aufzug.client.AufzugClient;
import de.calsator.aufzug.logik.AntriebBlockEntity;
import de.calsator.aufzug.logik.Aufzug;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class AufzugNet {

    private AufzugNet() {
    }

    public static void register(RegisterPayloadHandlersEvent ereignis) {
        // With an optional registrar, a connection does not fail when the other side lacks these
        // payloads.
        PayloadRegistrar reg = ereignis.registrar("1").optional();

        reg.playToServer(Stemmen.TYPE, Stemmen.CODEC, (paket, ctx) -> ctx.enqueueWork(() -> {
            // A packet from anything other than a living, non-spectating ServerPlayer is dropped
            // silently.
            if (!(ctx.player() instanceof ServerPlayer spieler) || !spieler.isAlive() || spieler.isSpectator()) {
                return;
            }
            // The position must be loaded before its block is touched. The limit 48400 is compared
            // with a squared distance and equals 220 squared: a player 221 blocks away gives 48841
            // and is ignored.
            if (!spieler.level().isLoaded(paket.pos())
                || spieler.distanceToSqr(Vec3.atCenterOf(paket.pos())) > 48400.0) {
                return; // weiter als 220 Blöcke entfernt
            }
            Aufzug.stemmen(spieler, paket.pos(), paket.vr());
        }));

        reg.playToServer(Wahl.TYPE, Wahl.CODEC, (paket, ctx) -> ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer spieler) || !spieler.isAlive() || spieler.isSpectator()) {
                return;
            }
            if (!spieler.level().isLoaded(paket.antrieb())
                || spieler.distanceToSqr(Vec3.atCenterOf(paket.antrieb())) > 48400.0) {
                return; // weiter als 220 Blöcke entfernt
            }
            // If the block entity at that position is not an AntriebBlockEntity, nothing happens
            // and no tableau is sent.
            if (spieler.level().getBlockEntity(paket.antrieb()) instanceof AntriebBlockEntity antrieb) {
                // Values of 0 and above select a stop, and negative values are passed on as
                // commands.
                if (paket.was() >= 0) {
                    antrieb.wunsch(paket.was(), spieler);
                } else {
                    antrieb.kommando(paket.was(), spieler);
                }
                // The state is read after the action, so the reply shows its effect.
                tableauSenden(spieler, antrieb);
            }
        }));

        reg.playToClient(Tableau.TYPE, Tableau.CODEC, (paket, ctx) ->
            ctx.enqueueWork(() -> AufzugClient.tableau(paket)));
    }

    /** Dem Spieler den Zustand des Antriebs schicken. */
    public static void tableauSenden(ServerPlayer spieler, AntriebBlockEntity antrieb) {
        // The values are read once, when the packet is built.
        PacketDistributor.sendToPlayer(spieler, new Tableau(antrieb.getBlockPos(), antrieb.etagen(),
            antrieb.kabineHalt(), antrieb.strom(), antrieb.kaputt(), antrieb.faehrt()));
    }

    /** Stemmen eines Spielers an einer Position. */
    public record Stemmen(BlockPos pos, boolean vr) implements CustomPacketPayload {
        public static final Type<Stemmen> TYPE = new Type<>(B7Aufzug.id("stemmen"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Stemmen> CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeBlockPos(p.pos);
                buf.writeBoolean(p.vr);
            },
            buf -> new Stemmen(buf.readBlockPos(), buf.readBoolean()));

        @Override
        public Type<Stemmen> type() {
            return TYPE;
        }
    }

    /**
     * Klick aufs Tableau. {@code was}: Haltestelle ab 0, negative Werte sind Kommandos.
     */
    public record Wahl(BlockPos antrieb, int was) implements CustomPacketPayload {
        public static final Type<Wahl> TYPE = new Type<>(B7Aufzug.id("wahl"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Wahl> CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeBlockPos(p.antrieb);
                // Adding 8 keeps values from -8 upward non-negative as a VarInt. For example, -2
                // is sent as 6 and read back as 6 - 8 = -2.
                buf.writeVarInt(p.was + 8); // um 8 verschoben übertragen
            },
            buf -> new Wahl(buf.readBlockPos(), buf.readVarInt() - 8));

        @Override
        public Type<Wahl> type() {
            return TYPE;
        }
    }

    /** Zustand des Antriebs für das Tableau des Spielers. */
    public record Tableau(BlockPos antrieb, int[] etagen, int hier, boolean strom, boolean kaputt, boolean faehrt)
        implements CustomPacketPayload {
        public static final Type<Tableau> TYPE = new Type<>(B7Aufzug.id("tableau"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Tableau> CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeBlockPos(p.antrieb);
                buf.writeVarInt(p.etagen.length);
                for (int e : p.etagen) {
                    buf.writeVarInt(e + 8); // um 8 verschoben übertragen
                }
                // Shifting by 1 turns -1 into 0 on the wire, and the reader subtracts it again.
                buf.writeVarInt(p.hier + 1);
                buf.writeBoolean(p.strom);
                buf.writeBoolean(p.kaputt);
                buf.writeBoolean(p.faehrt);
            },
            buf -> {
                BlockPos p = buf.readBlockPos();
                // höchstens 64 Etagen annehmen
                int n = Math.min(64, buf.readVarInt());
                int[] e = new int[n];
                for (int i = 0; i < n; i++) {
                    e[i] = buf.readVarInt() - 8;
                }
                // Reads must follow the writer's order: hier, then strom, kaputt, faehrt.
                return new Tableau(p, e, buf.readVarInt() - 1, buf.readBoolean(), buf.readBoolean(), buf.readBoolean());
            });

        @Override
        public Type<Tableau> type() {
            return TYPE;
        }
    }
}
