/*
 * A control cabinet block entity that links itself to the nearest elevator drive and reports that
 * drive's state to players. The linked drive is kept only as a packed position, with
 * Long.MIN_VALUE meaning none, and antrieb() resolves it again on each call. tickOhneStrom runs
 * every 20 ticks, retries the link, sets the cabinet and a Steuerschrank directly above to powered
 * and switches the drive's power on. verknuepfen searches for the drive once and then always calls
 * the kabelSuchen hook, which subclasses override. The three fields are saved and loaded under
 * matching keys.
 */
package de.calsator.aufzug.logik;

import de.calsator.aufzug.B7Aufzug;
import de.calsator.aufzug.block.Eig;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jspecify.annotations.Nullable;

/**
 * Schaltschrank ohne Stromanbindung: der Grundtyp.
 *
 * <p>Er verknüpft sich mit dem nächsten Triebwerk und meldet dessen Zustand.
 * Die Variante mit Kabel zum Generator ist {@link SchrankStromBlockEntity};
 * welche genutzt wird, entscheidet {@link StromHilfe#MIT_STROM}.
 */
public class SchrankBlockEntity extends BlockEntity {
    /** Verknüpftes Triebwerk als {@code BlockPos.asLong()}. */
    protected long antrieb = Long.MIN_VALUE;
    /**
     * Becomes true only in verknuepfen after a drive was found, or when restored by
     * loadAdditional; once true, the drive search is skipped.
     */
    protected boolean verknuepft;
    /** Wurde bereits eine Suche nach einer Kabelquelle versucht? */
    protected boolean kabelVersucht;

    /**
     * Default constructor for the plain cabinet type; the protected one lets a subclass share this
     * code.
     */
    public SchrankBlockEntity(BlockPos pos, BlockState state) {
        this(B7Aufzug.SCHRANK_BE.get(), pos, state);
    }

    /** Für Unterklassen. */
    protected SchrankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Hat der Schrank Strom? Ohne Stromwelt immer. */
    public boolean strom() {
        // Always true here, so statusMelden never reaches the no-power messages for this base
        // type.
        return true;
    }

    /** Ist ein Generator angeschlossen? Ohne Stromwelt immer. */
    public boolean hatGenerator() {
        return true;
    }

    /** Die Kabelenden fürs Tableau: hier keine. */
    public List<BlockPos> kabelEnden() {
        return List.of();
    }

    /**
     * Tick ohne Stromwelt, alle 20 Ticks: verknüpfen, Schrank und den
     * Steuerschrank darüber als bestromt setzen und dem Triebwerk Strom geben.
     */
    public static void tickOhneStrom(Level level, BlockPos pos, BlockState state, SchrankBlockEntity be) {
        // Server only. The position hash staggers cabinets across ticks: with game time 117 and
        // hash 3 the sum is 120 and the tick runs, while at 100 it is 103 and is skipped. A
        // negative hash gives a negative remainder, which also only passes at exact multiples of
        // 20.
        if (level.isClientSide() || (level.getGameTime() + pos.hashCode()) % 20 != 0) return;
        // An unlinked cabinet retries the search every 20 ticks, so a drive placed later is still
        // found.
        if (!be.verknuepft) be.verknuepfen((ServerLevel) level);

        BlockPos oben = pos.above();
        BlockState darueber = level.getBlockState(oben);
        // The flags are only written when they are off, so a cabinet that is already powered
        // causes no block update each cycle.
        if (!state.getValue(Eig.POWERED)) {
            level.setBlock(pos, state.setValue(Eig.POWERED, true), Block.UPDATE_CLIENTS);
        }
        if (darueber.is(B7Aufzug.STEUERSCHRANK.get()) && !darueber.getValue(Eig.POWERED)) {
            level.setBlock(oben, darueber.setValue(Eig.POWERED, true), Block.UPDATE_CLIENTS);
        }
        // antrieb() gives null when unlinked or unloaded; the drive is only switched on when it is
        // off.
        AntriebBlockEntity antrieb = be.antrieb();
        if (antrieb != null && !antrieb.strom()) antrieb.setStrom(true);
    }

    /** Das verknüpfte Triebwerk, falls geladen. */
    public @Nullable AntriebBlockEntity antrieb() {
        // Returns null with no level, before the block entity is placed, or while the
        // Long.MIN_VALUE sentinel shows no link.
        if (level == null || antrieb == Long.MIN_VALUE) return null;
        BlockPos pos = BlockPos.of(antrieb);
        // A drive in an unloaded chunk counts as absent. If the block there is no longer a drive,
        // the result is null but the stored position is kept.
        if (!level.isLoaded(pos)) return null;
        return level.getBlockEntity(pos) instanceof AntriebBlockEntity be ? be : null;
    }

    /** Sucht einmalig das nächste Triebwerk in der Umgebung, danach das Kabel. */
    public void verknuepfen(ServerLevel level) {
        if (!verknuepft) {
            AntriebBlockEntity nächstes = null;
            double bestAbstand = Double.MAX_VALUE;
            ChunkPos zentrum = ChunkPos.containing(worldPosition);
            // Scans a 5 by 5 square of chunks around the cabinet's own chunk, reaching two chunks
            // each way; chunks that are not present are skipped.
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    if (!level.hasChunk(zentrum.x() + dx, zentrum.z() + dz)) continue;
                    for (BlockEntity be : level.getChunk(zentrum.x() + dx, zentrum.z() + dz)
                            .getBlockEntities().values()) {
                        if (!(be instanceof AntriebBlockEntity ab)) continue;
                        BlockPos abPos = ab.getBlockPos();
                        // Only horizontal squared distance is ranked, and the height only has to
                        // differ by less than 160. With drives at offset (3, 4) giving 25 and (6,
                        // 0) giving 36, the first wins; with equal distances the first one found
                        // wins because of the strict comparison.
                        double abstand = Math.pow(abPos.getX() - worldPosition.getX(), 2)
                                + Math.pow(abPos.getZ() - worldPosition.getZ(), 2);
                        if (abstand < bestAbstand && Math.abs(abPos.getY() - worldPosition.getY()) < 160) {
                            bestAbstand = abstand;
                            nächstes = ab;
                        }
                    }
                }
            }
            if (nächstes != null) {
                // The drive is told its cabinet and given the cabinet's current power state;
                // verknuepft is set only here, so a failed search is retried on a later call.
                antrieb = nächstes.getBlockPos().asLong();
                nächstes.setSchrank(worldPosition);
                nächstes.sichern();
                nächstes.setStrom(strom());
                verknuepft = true;
                B7Aufzug.LOG.info("B7AUFZUG Schaltschrank {} -> Triebwerk {}",
                        worldPosition.toShortString(), nächstes.getBlockPos().toShortString());
            }
        }
        // The cable search runs on every call, whether or not a drive was found.
        kabelSuchen(level);
        // Marks the block entity dirty so the link fields are saved.
        setChanged();
    }

    /** Kabelsuche: ohne Stromanbindung nichts zu tun. */
    protected void kabelSuchen(ServerLevel level) {
        // The base type has no cable, so the attempt counts as done at once.
        kabelVersucht = true;
    }

    /** Meldung an den Spieler, der am Schaltschrank steht. */
    public void statusMelden(ServerPlayer spieler) {
        B7Selbstbau.schrank(this);
        // Asking for status also retries the link, so a player gets a fresh result even before the
        // next 20-tick cycle.
        if (level instanceof ServerLevel sl) verknuepfen(sl);
        AntriebBlockEntity antrieb = antrieb();
        // The first matching case wins: unlinked or rejected by sichern(), then a fault on the
        // drive or on this block, then no power, then a cabin at a stop, shown with its floor
        // text. A kabineHalt of -1 falls through to the between-floors message.
        if (antrieb == null || !antrieb.sichern()) {
            Aufzug.meldung(spieler, "schrank_unverbunden");
        } else if (antrieb.kaputt() || getBlockState().getValue(Eig.KAPUTT)) {
            Aufzug.meldung(spieler, "schrank_stoerung");
        } else if (!strom()) {
            Aufzug.meldung(spieler, hatGenerator() ? "schrank_kein_strom" : "schrank_kein_generator");
        } else if (antrieb.kabineHalt() >= 0) {
            spieler.sendOverlayMessage(Component.translatable("message.b7_aufzug.schrank_bereit",
                    antrieb.etagenText(antrieb.kabineHalt())));
        } else {
            Aufzug.meldung(spieler, "schrank_zwischen");
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // The defaults match a fresh cabinet, so missing keys load as unlinked with no cable
        // attempt.
        antrieb = input.getLongOr("Antrieb", Long.MIN_VALUE);
        verknuepft = input.getBooleanOr("Verknuepft", false);
        kabelVersucht = input.getBooleanOr("KabelVersucht", false);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // These keys must match those read in loadAdditional.
        output.putLong("Antrieb", antrieb);
        output.putBoolean("Verknuepft", verknuepft);
        output.putBoolean("KabelVersucht", kabelVersucht);
    }
}
