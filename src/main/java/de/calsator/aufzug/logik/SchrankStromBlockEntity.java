/*
 * The cabinet variant that joins a power network as a PowerModule node and takes its power from a
 * cable to the nearest generator. Its powered state is the POWERED block state flag, not a
 * separate field. When the flag really changes, setNodePowered passes it on to a Steuerschrank
 * directly above and to the linked drive. moduleTick retries linking every 20 ticks until a drive
 * is linked and a cable attempt is finished, and kabelSuchen makes that attempt. Load and removal
 * register and unregister the node with PowerTicker, and on the client with PowerClientNodes as
 * well.
 */
package de.calsator.aufzug.logik;

import de.calsator.aufzug.B7Aufzug;
import de.calsator.aufzug.block.Eig;
import de.morau.dtcfurniture.api.power.PowerClientNodes;
import de.morau.dtcfurniture.api.power.PowerLink;
import de.morau.dtcfurniture.api.power.PowerModule;
import de.morau.dtcfurniture.api.power.PowerSource;
import de.morau.dtcfurniture.api.power.PowerTicker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Die {@link SchrankBlockEntity} mit Stromanbindung: ein {@link PowerModule},
 * das per Kabel vom nächsten Generator versorgt wird. Wird nur genutzt,
 * wenn {@link StromHilfe#MIT_STROM} gilt.
 */
public final class SchrankStromBlockEntity extends SchrankBlockEntity implements PowerModule {
    /**
     * Returned as is by getNodeConnections, so any holder of that set reads and changes the same
     * links that hatGenerator and kabelEnden see.
     */
    private final Set<PowerLink> connections = new HashSet<>();
    private final Set<BlockPos> powerSources = new HashSet<>();
    /**
     * Only stored and read back; isNodePowered goes by the block state instead.
     */
    private boolean receivingPower;

    public SchrankStromBlockEntity(BlockPos pos, BlockState state) {
        // Uses the same block entity type as the base; StromHilfe picks which constructor that
        // type builds.
        super(B7Aufzug.SCHRANK_BE.get(), pos, state);
    }

    // --- SchrankBlockEntity --------------------------------------------

    @Override
    public boolean strom() {
        // Power follows the POWERED block state flag, so in statusMelden the no-power messages
        // become reachable.
        return isNodePowered();
    }

    @Override
    public boolean hatGenerator() {
        // At least one link counts as a generator being attached.
        return !connections.isEmpty();
    }

    @Override
    public List<BlockPos> kabelEnden() {
        // Builds a fresh list of the far end of each link; its order follows HashSet iteration and
        // is not fixed.
        List<BlockPos> enden = new ArrayList<>();
        for (PowerLink link : connections) enden.add(link.getOtherPos(worldPosition));
        return enden;
    }

    // --- PowerModule ----------------------------------------------------

    @Override
    public BlockPos getNodePosition() {
        return worldPosition;
    }

    @Override
    public Level getNodeLevel() {
        return level;
    }

    @Override
    public BlockEntity getNodeOwner() {
        return this;
    }

    @Override
    public Set<PowerLink> getNodeConnections() {
        return connections;
    }

    @Override
    public Set<BlockPos> getPowerSources() {
        return powerSources;
    }

    @Override
    public void setNodeReceivingPower(boolean receivingPower) {
        this.receivingPower = receivingPower;
    }

    @Override
    public boolean isNodeReceivingPower() {
        return receivingPower;
    }

    /** Bestromt ist der Schrank, wenn sein {@code POWERED}-Flag gesetzt ist. */
    @Override
    public boolean isNodePowered() {
        BlockState state = getBlockState();
        // A state without the POWERED property counts as unpowered.
        return state.hasProperty(Eig.POWERED) && state.getValue(Eig.POWERED);
    }

    @Override
    public void setNodePowered(boolean powered) {
        // The old value is read before any write so the change check below compares against the
        // previous state.
        boolean alt = isNodePowered();
        if (level != null && !level.isClientSide() && !isRemoved()) {
            BlockState state = getBlockState();
            if (state.hasProperty(Eig.POWERED) && state.getValue(Eig.POWERED) != powered) {
                // Unlike the base tick, this write also notifies neighbouring blocks.
                level.setBlock(worldPosition, state.setValue(Eig.POWERED, powered), Block.UPDATE_ALL);
            }
        }
        // Steuerschrank darüber und Triebwerk nur bei echtem Wechsel nachziehen
        if (level != null && !level.isClientSide() && alt != powered) {
            BlockPos oben = worldPosition.above();
            BlockState darueber = level.getBlockState(oben);
            if (darueber.is(B7Aufzug.STEUERSCHRANK.get()) && darueber.getValue(Eig.POWERED) != powered) {
                level.setBlock(oben, darueber.setValue(Eig.POWERED, powered), Block.UPDATE_CLIENTS);
            }
            // The drive only follows when it is linked and loaded.
            AntriebBlockEntity antrieb = antrieb();
            if (antrieb != null) antrieb.setStrom(powered);
        }
    }

    @Override
    public void moduleTick(Level level) {
        // The library's default tick runs on every tick before the early exit below.
        PowerModule.super.moduleTick(level);
        // The search stops for good once a drive is linked and the cable attempt is done; until
        // then it runs every 20 ticks with the same stagger as the base tick.
        if (level.isClientSide() || (verknuepft && kabelVersucht)
                || (level.getGameTime() + worldPosition.hashCode()) % 20 != 0) return;
        verknuepfen((ServerLevel) level);
    }

    /**
     * Sucht im Umkreis von 8 Blöcken (3 in der Höhe) den nächsten Generator
     * mit freien Anschlüssen und verbindet sich mit ihm.
     */
    @Override
    protected void kabelSuchen(ServerLevel level) {
        if (kabelVersucht) return;
        if (!connections.isEmpty()) { // schon verbunden
            kabelVersucht = true;
            return;
        }
        // Only the four horizontal corners at the cabinet's height are checked; geladen decides
        // below whether a failed search may end.
        boolean geladen = level.isLoaded(worldPosition.offset(-8, 0, -8))
                && level.isLoaded(worldPosition.offset(8, 0, 8))
                && level.isLoaded(worldPosition.offset(-8, 0, 8))
                && level.isLoaded(worldPosition.offset(8, 0, -8));
        PowerSource nächster = null;
        double best = Double.MAX_VALUE;
        // The box spans 17 by 7 by 17 blocks; unloaded positions are skipped.
        for (BlockPos pos : BlockPos.betweenClosed(
                worldPosition.offset(-8, -3, -8),
                worldPosition.offset(8, 3, 8))) {
            if (!level.isLoaded(pos)) continue;
            if (!(level.getBlockEntity(pos) instanceof PowerSource kandidat)) continue;
            // Unlike the drive search, distance here is full 3D: a generator at offset (3, 1, 0)
            // scores 10 and beats one at (0, 0, 4) with 16.
            double d = pos.distSqr(worldPosition);
            // Generators at their connection limit are skipped; with equal distances the first one
            // found is kept.
            if (d < best && !kandidat.isNodeConnectionLimitReached()) {
                best = d;
                nächster = kandidat;
            }
        }
        // A false from connectToNode is handled like finding no generator.
        if (nächster != null && nächster.connectToNode(this)) {
            kabelVersucht = true;
            B7Aufzug.LOG.info("B7AUFZUG Kabel Generator {} -> Schaltschrank {}",
                    nächster.getNodePosition().toShortString(), worldPosition.toShortString());
        } else if (geladen) {
            // Nur eine vollständig geladene Umgebung beendet die Suche ohne Treffer
            kabelVersucht = true;
        }
    }

    // --- Persistenz ------------------------------------------------------

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Node data is read after the base fields; saveAdditional writes them in the same order.
        readNodeNbt(input);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        writeNodeNbt(output);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null) {
            // Registered with the ticker on both sides, and on the client also in the client node
            // list.
            PowerTicker.get(level).add(this);
            if (level.isClientSide()) PowerClientNodes.add(this);
        }
    }

    @Override
    public void setRemoved() {
        if (level != null) {
            // Mirrors onLoad so a removed cabinet leaves no entry behind.
            PowerTicker.get(level).remove(this);
            if (level.isClientSide()) PowerClientNodes.remove(this);
        }
        super.setRemoved();
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Server only, and run before the base side effects.
        if (level != null && !level.isClientSide()) onNodeDestroyed();
        super.preRemoveSideEffects(pos, state);
    }

    @Override
    public void onChunkUnloaded() {
        // On chunk unload only the client node list is updated here.
        if (level != null && level.isClientSide()) PowerClientNodes.remove(this);
        super.onChunkUnloaded();
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The update packet and tag carry the same custom data that saveAdditional writes,
        // including the node data, so clients get the links.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveCustomOnly(registries);
    }
}
