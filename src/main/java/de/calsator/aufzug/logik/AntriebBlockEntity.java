/*
 * Drives one elevator from its drive block. On first use einlesen scans the shaft below: the rows,
 * the stops, the car position and the ladder layout. tick then runs a state machine that goes
 * RUHE, optionally FAHRT, then OEFFNEN, OFFEN, SCHLIESSEN and back to RUHE. Landing calls (ruf)
 * and car buttons (wunsch) set bit i of two longs for stop i; ruheTick picks a target with waehlen
 * and fahrtStarten records the trip. The car blocks move only through versetzen, which runs on
 * arrival or on an emergency stop and carries riders along. Landing panels are found once, cached,
 * and updated through setAnzeige and rufLampe.
 */
package de.calsator.aufzug.logik;

import de.calsator.aufzug.B7Aufzug;
import de.calsator.aufzug.block.Eig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

/**
 * Steuerung eines Aufzugs. Liest beim ersten Gebrauch den Schacht unter dem Antrieb ein:
 * Breite (1-2 Spalten, die zweite im Uhrzeigersinn neben der Blickrichtung), unterste und
 * oberste Schachtreihe, die Haltestellen (Reihen mit der unteren Haelfte einer Schachttuer),
 * die Lage der Kabine und die Leiter. Dazu der Betriebszustand: Modus, Haltestelle,
 * Etagennummer der untersten Haltestelle (0 = E), Schrank, Strom sowie je eine Bitmaske
 * fuer Rufe von aussen und Wuensche aus der Kabine.
 */
public final class AntriebBlockEntity extends BlockEntity {

    /** Kabine steht, Tueren zu. */
    static final int RUHE = 0;
    /** Tueren der Haltestelle fahren auf. */
    static final int OEFFNEN = 1;
    /** Tueren stehen offen; zaehlt ab bis zum Schliessen. */
    static final int OFFEN = 2;
    /** Tueren schliessen. */
    static final int SCHLIESSEN = 3;
    /** Kabine faehrt zu einer anderen Haltestelle. */
    static final int FAHRT = 4;

    /** Dauer einer Reihe in Ticks. */
    public static final int TICKS_JE_REIHE = 5;
    /** Ticks, die eine Tuer offen bleibt, bevor sie schliesst. */
    public static final int OFFEN_TICKS = 80;

    /**
     * Sentinel for "no car floor found"; kabine keeps it when the scan sees no KABINE_BODEN, and
     * betriebsbereit, inKabine, versetzen and lichtSetzen all test for it.
     */
    private static final int NICHTS = Integer.MIN_VALUE;

    /**
     * Set by einlesen and persisted; while false the shaft geometry below is neither saved nor
     * loaded.
     */
    private boolean init;
    /**
     * Taken from the block state in einlesen; zelle turns it clockwise to find column 1, and doors
     * and panels lie in this direction from the shaft.
     */
    private Direction facing = Direction.NORTH;
    private int breite = 1;
    /**
     * World Y values: oben is the row directly under the drive, unten the lowest shaft row, where
     * schachtZelle places the pit block.
     */
    private int unten, oben;
    /**
     * Floor number of stop 0; stop i is floor etage0 + i, and floor 0 is shown as "E".
     */
    private int etage0;
    private int leiterSpalte;
    /**
     * World rows of the lower door halves, ascending because the scan runs upward; the car floor
     * for stop i sits at halte[i] - 1, and i is also the bit index in rufe and wuensche.
     */
    private int[] halte = new int[0];
    /**
     * One entry per row from unten to oben holding an Eig.Leiter ordinal; after einlesen no entry
     * is negative.
     */
    private byte[] leiter = new byte[0];
    private int kabine = NICHTS;
    private boolean strom;
    /**
     * Packed BlockPos of the cabinet; Long.MIN_VALUE means none is set.
     */
    private long schrank = Long.MIN_VALUE;

    private int modus = RUHE;
    /**
     * Index of the stop being served, or -1 while the car is between stops.
     */
    private int halt = -1;
    private int ziel = -1;
    /**
     * Car floor row at trip start, target car floor row, and trip length in ticks; together with
     * t0 they let fahrtReihe interpolate the position.
     */
    private int startR, zielR, dauer;
    private long t0;
    /**
     * Game time until which open doors stay open; not persisted, so after loading in OFFEN the
     * doors close on the first tick.
     */
    private long offenBis;
    /**
     * Bit i set means stop i was called; a long holds bits for indexes 0 to 63.
     */
    private long rufe;
    private long wuensche;

    /**
     * Last value written to the panels; -1 forces the next setAnzeige to write. Not persisted.
     */
    private int letzteAnzeige = -1;
    /**
     * Lazily built per-stop lists of panel positions; einlesen clears it so the next use searches
     * again.
     */
    private @Nullable List<List<BlockPos>> tableaus;

    public AntriebBlockEntity(BlockPos pos, BlockState state) {
        super(B7Aufzug.ANTRIEB_BE.get(), pos, state);
    }

    // --- Daten ---

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        out.putInt("Etage0", etage0);
        out.putBoolean("Strom", strom);
        out.putLong("Schrank", schrank);
        out.putBoolean("Init", init);
        if (init) {
            out.putInt("Breite", breite);
            out.putInt("Unten", unten);
            out.putInt("Oben", oben);
            out.putIntArray("Halte", halte);
            // Ladder bytes are widened to ints to fit putIntArray; loadAdditional narrows them
            // back.
            int[] l = new int[leiter.length];
            for (int i = 0; i < l.length; i++) l[i] = leiter[i];
            out.putIntArray("Leiter", l);
            out.putInt("LeiterSpalte", leiterSpalte);
            out.putInt("Kabine", kabine);
            out.putString("Facing", facing.getSerializedName());
        }
        out.putInt("Modus", modus);
        out.putInt("Halt", halt);
        out.putInt("Ziel", ziel);
        out.putInt("StartR", startR);
        out.putInt("ZielR", zielR);
        out.putInt("Dauer", dauer);
        out.putLong("T0", t0);
        out.putLong("Rufe", rufe);
        out.putLong("Wuensche", wuensche);
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        // The defaults used here match the field initialisers, so missing keys give the same state
        // as a freshly placed block.
        super.loadAdditional(in);
        etage0 = in.getIntOr("Etage0", 0);
        strom = in.getBooleanOr("Strom", false);
        schrank = in.getLongOr("Schrank", Long.MIN_VALUE);
        init = in.getBooleanOr("Init", false);
        if (init) {
            breite = in.getIntOr("Breite", 1);
            unten = in.getIntOr("Unten", 0);
            oben = in.getIntOr("Oben", 0);
            halte = in.getIntArray("Halte").orElse(new int[0]);
            int[] l = in.getIntArray("Leiter").orElse(new int[0]);
            leiter = new byte[l.length];
            for (int i = 0; i < l.length; i++) leiter[i] = (byte) l[i];
            leiterSpalte = in.getIntOr("LeiterSpalte", 0);
            kabine = in.getIntOr("Kabine", NICHTS);
            Direction d = Direction.byName(in.getStringOr("Facing", "north"));
            // An unknown or vertical name falls back to NORTH, so zelle and the door lookups
            // always work with a horizontal direction.
            facing = d != null && !d.getAxis().isVertical() ? d : Direction.NORTH;
        }
        modus = in.getIntOr("Modus", RUHE);
        halt = in.getIntOr("Halt", -1);
        ziel = in.getIntOr("Ziel", -1);
        startR = in.getIntOr("StartR", 0);
        zielR = in.getIntOr("ZielR", 0);
        dauer = in.getIntOr("Dauer", 0);
        t0 = in.getLongOr("T0", 0L);
        rufe = in.getLongOr("Rufe", 0L);
        wuensche = in.getLongOr("Wuensche", 0L);
    }

    /**
     * Plain cast; callers reach it only after a server-side check in sichern or tick.
     */
    private ServerLevel sl() {
        return (ServerLevel) level;
    }

    /** Welt-Position einer Schachtzelle (Spalte 0 = unter dem Antrieb, 1 = daneben). */
    BlockPos zelle(int spalte, int reihe) {
        BlockPos s = spalte == 0 ? worldPosition : worldPosition.relative(facing.getClockWise());
        return new BlockPos(s.getX(), reihe, s.getZ());
    }

    /**
     * Single-width shafts use EINS for every cell; wide shafts use A for column 0 and B for column
     * 1.
     */
    private Eig.Teil teil(int spalte) {
        return breite == 1 ? Eig.Teil.EINS : (spalte == 0 ? Eig.Teil.A : Eig.Teil.B);
    }

    /** Liest den Schacht beim ersten Mal ein. False auf dem Client oder ohne Haltestellen. */
    public boolean sichern() {
        B7Selbstbau.pruefen(this);
        if (level == null || level.isClientSide()) return false;

        if (!init) {
            einlesen();
        }
        return init && halte.length > 0;
    }

    /**
     * Geometry scan. It must run on the server with level set, which sichern guarantees.
     */
    private void einlesen() {
        facing = getBlockState().getValue(Eig.FACING);

        BlockState darunter = level.getBlockState(worldPosition.below());
        // The shaft is two wide only when the cell under the drive is marked as part A.
        breite = darunter.hasProperty(Eig.TEIL)
                && darunter.getValue(Eig.TEIL) == Eig.Teil.A ? 2 : 1;

        oben = worldPosition.getY() - 1;

        // Walks down from oben through shaft parts and air and stops above the world floor.
        // Example: drive at Y 70 gives oben 69; with shaft down to 60 and stone at 59, r ends at
        // 59, so unten is 60.
        int r = oben;
        while (r > level.getMinY()
                && (Aufzug.istSchachtTeil(level.getBlockState(zelle(0, r)))
                    || level.getBlockState(zelle(0, r)).isAir())) {
            r--;
        }
        unten = r + 1;

        // Haltestellen: Reihen mit der unteren Haelfte einer Schachttuer davor.
        // Kabine: die unterste Reihe mit einem Kabinenboden.
        List<Integer> hl = new ArrayList<>();
        kabine = NICHTS;
        // A single upward pass, so halte comes out ascending and kabine takes the lowest car floor
        // if several exist.
        for (int reihe = unten; reihe <= oben; reihe++) {
            BlockState tuer = level.getBlockState(zelle(0, reihe).relative(facing));
            if (tuer.is(B7Aufzug.SCHACHTTUER.get())
                    && tuer.getValue(Eig.REIHE) == Eig.Reihe.UNTEN) {
                hl.add(reihe);
            }
            if (kabine == NICHTS
                    && level.getBlockState(zelle(0, reihe)).is(B7Aufzug.KABINE_BODEN.get())) {
                kabine = reihe;
            }
        }
        halte = hl.stream().mapToInt(Integer::intValue).toArray();

        // Leiterspalte: die Spalte mit den meisten Leiterzellen
        int bestLeiter = -1, bestSpalte = 0;
        for (int spalte = 0; spalte < breite; spalte++) {
            int n = 0;
            for (int reihe = unten; reihe <= oben; reihe++) {
                BlockState z = level.getBlockState(zelle(spalte, reihe));
                if (z.is(B7Aufzug.SCHACHT.get())
                        && z.getValue(Eig.LEITER) != Eig.Leiter.KEINE) n++;
            }
            if (n > bestLeiter) { bestLeiter = n; bestSpalte = spalte; }
        }
        leiterSpalte = bestSpalte;
        // Rows that are not plain shaft blocks, such as car cells or the pit, are marked -1 and
        // filled in below.
        leiter = new byte[oben - unten + 1];
        for (int reihe = unten; reihe <= oben; reihe++) {
            BlockState z = level.getBlockState(zelle(bestSpalte, reihe));
            leiter[reihe - unten] = z.is(B7Aufzug.SCHACHT.get())
                    ? (byte) z.getValue(Eig.LEITER).ordinal() : -1;
        }
        // Luecken mit dem naechsten bekannten Wert fuellen, die unterste Reihe immer mit 0
        byte[] bekannt = leiter.clone(); // nur eingelesene Werte, keine schon gefuellten Luecken
        // Each gap takes the nearest value from bekannt, checking above before below at equal
        // distance. Example: bekannt [-1, 2, -1, -1, 1] becomes [0, 2, 2, 1, 1]. Index 2 finds 2
        // below it, index 3 finds 1 above it, and index 0 is forced to 0. Reading bekannt keeps
        // filled gaps from spreading, and a column with no known rows is filled with 0.
        for (int i = 0; i < leiter.length; i++) {
            if (leiter[i] < 0) {
                byte wert = 0;
                for (int d = 1; d < leiter.length; d++) {
                    if (i + d < leiter.length && bekannt[i + d] >= 0) { wert = bekannt[i + d]; break; }
                    if (i - d >= 0 && bekannt[i - d] >= 0) { wert = bekannt[i - d]; break; }
                }
                if (i == 0) wert = 0;
                leiter[i] = wert;
            }
        }

        init = true;
        tableaus = null;
        // Derives the served stop from the car position just found; it stays -1 when the car
        // stands between stops.
        halt = kabineHalt();
        setChanged();

        B7Aufzug.LOG.info("B7AUFZUG eingelesen {}: breite={} unten={} oben={} halte={} kabine={} leiterSpalte={} kaputt={}",
                worldPosition.toShortString(), breite, unten, oben, Arrays.toString(halte), kabine,
                leiterSpalte, kaputt());
        // Panels and car light need init and the stop list, so they are updated only after both
        // are set.
        anzeigen();
        lichtSetzen();
    }

    // --- Zustandsabfragen ---

    public boolean kaputt() {
        return getBlockState().getValue(Eig.KAPUTT);
    }

    public boolean strom() {
        return strom;
    }

    /**
     * Calls can only be served with the shaft read, power on, no defect flag and a known car.
     */
    public boolean betriebsbereit() {
        return init && strom && !kaputt() && kabine != NICHTS;
    }

    public int halteIndex(int reihe) {
        for (int i = 0; i < halte.length; i++) {
            if (halte[i] == reihe) return i;
        }
        return -1;
    }

    /**
     * Matches a stop whose door row is one above the car floor. Example: door at 65 and car floor
     * at 64 returns that stop's index; otherwise it returns -1.
     */
    public int kabineHalt() {
        for (int i = 0; i < halte.length; i++) {
            if (halte[i] - 1 == kabine) return i;
        }
        return -1;
    }

    public boolean faehrt() {
        return modus == FAHRT;
    }

    public int modus() {
        return modus;
    }

    /**
     * Floor numbers are consecutive from etage0. Example: etage0 -1 with three stops gives -1, 0,
     * 1.
     */
    public int[] etagen() {
        int[] e = new int[halte.length];
        for (int i = 0; i < e.length; i++) e[i] = etage0 + i;
        return e;
    }

    public int kabineReihe() {
        return kabine;
    }

    /** Weltreihen der Haltestellen-Tueren (Kopie). */
    public int[] halteReihen() {
        return halte.clone();
    }

    public int unten() {
        return unten;
    }

    public int oben() {
        return oben;
    }

    public Direction richtung() {
        return facing;
    }

    public int breite() {
        return breite;
    }

    /**
     * Only stores the value; the panels pick it up at the next anzeigen.
     */
    public void setEtage0(int wert) {
        this.etage0 = wert;
        setChanged();
    }

    public void setSchrank(BlockPos pos) {
        this.schrank = pos.asLong();
        setChanged();
    }

    public @Nullable BlockPos schrank() {
        return schrank == Long.MIN_VALUE ? null : BlockPos.of(schrank);
    }

    /** Steht die Kabine an dieser Haltestelle und faehrt nicht? */
    public boolean bedient(int index) {
        return halt == index && kabineHalt() == index
                && (modus == OEFFNEN || modus == OFFEN || modus == SCHLIESSEN || modus == RUHE);
    }

    /**
     * Example: etage0 -2 and index 2 give floor 0, shown as "E"; an index outside the stops gives
     * "?".
     */
    public String etagenText(int index) {
        if (index < 0 || index >= halte.length) return "?";
        int etage = etage0 + index;
        return etage == 0 ? "E" : Integer.toString(etage);
    }

    // --- Nerven ---

    public void setStrom(boolean an) {
        // Before the shaft is read, only the flag is stored, without sounds, messages or block
        // changes.
        if (!sichern()) {
            this.strom = an;
            setChanged();
            return;
        }
        if (strom == an) return;
        strom = an;
        B7Aufzug.LOG.info("B7AUFZUG Strom {} am Aufzug {}", an ? "AN" : "AUS",
                worldPosition.toShortString());
        // Switching off stops a running trip where it stands and drops all requests and call
        // lamps.
        if (!an) {
            if (modus == FAHRT) anhalten(true);
            modus = RUHE;
            wuensche = 0;
            rufe = 0;
            rufLampenAus();
        }
        anzeigen();
        lichtSetzen();
        // After power returns, AKTIV is set so the requests still pending can be handled.
        if (an) aktiv(true);
        setChanged();
    }

    /** Ruft die Kabine zu einer Haltestelle; steht sie schon dort, oeffnen die Tueren. */
    public void ruf(int index, @Nullable ServerPlayer spieler) {
        // The defect check comes before the power check, so a broken elevator reports "defekt"
        // even without power.
        if (!sichern()) return;
        if (kaputt() || kabine == NICHTS) {
            if (spieler != null) Aufzug.meldung(spieler, "defekt");
            return;
        }
        if (!strom) {
            if (spieler != null) spieler.sendOverlayMessage(Component.translatable("message.b7_aufzug.kein_strom"));
            return;
        }
        // A call is queued when the car is moving or stands elsewhere; otherwise the doors here
        // open at once.
        if (modus == FAHRT || kabineHalt() != index) {
            rufe |= 1L << index;
            rufLampe(index, true);
            if (spieler != null) Aufzug.meldung(spieler, "gerufen");
            aktiv(true);
            setChanged();
        } else {
            oeffnen(index);
        }
    }

    /**
     * Kabinenknopf; nur fuer Spieler, die in der Kabine stehen.
     * Ohne Strom gibt es keinen Klick, nur die Meldung.
     */
    public void wunsch(int index, ServerPlayer spieler) {
        // The index is range-checked and the player must stand in the car; the click sounds only
        // once power is confirmed.
        if (!sichern()) return;
        if (index < 0 || index >= halte.length) return;
        if (!inKabine(spieler)) {
            Aufzug.meldung(spieler, "nicht_in_kabine");
            return;
        }
        if (kaputt() || kabine == NICHTS) {
            Aufzug.meldung(spieler, "defekt");
            return;
        }
        if (!strom) {
            spieler.sendOverlayMessage(Component.translatable("message.b7_aufzug.kein_strom"));
            return;
        }
        sl().playSound(null, spieler.blockPosition(), SoundEvents.STONE_BUTTON_CLICK_ON,
                SoundSource.BLOCKS, 0.4f, 1.7f);
        if (modus == FAHRT || kabineHalt() != index) {
            wuensche |= 1L << index;
            aktiv(true);
            setChanged();
        } else {
            oeffnen(index);
        }
    }

    /**
     * Kabinentasten: -1 Oeffnen, -2 Schliessen, -3 Alarm.
     * Der Alarm geht auch ohne Strom oder bei Defekt raus.
     */
    public void kommando(int code, ServerPlayer spieler) {
        // The alarm is handled before betriebsbereit is checked, so it also works without power or
        // with a defect.
        if (!sichern() || !inKabine(spieler)) {
            Aufzug.meldung(spieler, "nicht_in_kabine");
            return;
        }
        if (code == -3) {
            sl().playSound(null, spieler.blockPosition(), SoundEvents.NOTE_BLOCK_BELL.value(),
                    SoundSource.BLOCKS, 1.0f, 0.6f);
            Aufzug.meldung(spieler, "alarm");
            return;
        }
        if (!betriebsbereit()) {
            if (!strom) {
                spieler.sendOverlayMessage(Component.translatable("message.b7_aufzug.kein_strom"));
            } else {
                Aufzug.meldung(spieler, "defekt");
            }
            return;
        }
        int h = kabineHalt();
        // Door commands are ignored while moving or between stops.
        if (h < 0 || modus == FAHRT) return;

        if (code == -1) {
            oeffnen(h);
        } else if (code == -2 && (modus == OFFEN || modus == OEFFNEN)) {
            offenBis = 0; // schliesst beim naechsten Tick
            if (modus == OEFFNEN) modus = OFFEN;
            aktiv(true);
        }
    }

    /** Eine Tuer wurde aufgestemmt: eine fahrende Kabine haelt sofort an. */
    public void tuerGestemmt() {
        if (modus == FAHRT) {
            anhalten(true);
            modus = RUHE;
            aktiv(false);
        }
    }

    /**
     * The test point is a tenth of a block above the entity's feet, inside the box over the car
     * floor.
     */
    public boolean inKabine(Entity e) {
        return kabine != NICHTS && kabinenRaum(kabine).contains(e.position().add(0, 0.1, 0));
    }

    /**
     * min and max are needed because column 1 can lie in a negative x or z direction; the box
     * covers all columns from reihe + 1 up to reihe + 4.75.
     */
    private AABB kabinenRaum(int reihe) {
        // der Raum ueber dem Kabinenboden, ueber alle Spalten, bis 4.75 Reihen darueber
        BlockPos a = zelle(0, reihe + 1);
        BlockPos b = zelle(breite - 1, reihe + 3);
        return new AABB(Math.min(a.getX(), b.getX()), reihe + 1, Math.min(a.getZ(), b.getZ()),
                Math.max(a.getX(), b.getX()) + 1, reihe + 4.75,
                Math.max(a.getZ(), b.getZ()) + 1);
    }

    /**
     * Writes the block state only when AKTIV actually changes, to avoid needless client updates.
     */
    private void aktiv(boolean an) {
        BlockState z = getBlockState();
        if (z.getValue(Eig.AKTIV) != an) {
            level.setBlock(worldPosition, z.setValue(Eig.AKTIV, an), Block.UPDATE_CLIENTS);
        }
    }

    // --- Herzschlag ---

    public void tick() {
        // Without geometry or stops, the block only drops AKTIV.
        if (level == null || level.isClientSide()) return;
        long t = level.getGameTime();
        if (!init || halte.length == 0) {
            aktiv(false);
            return;
        }

        // Loss of power, a defect or a missing car resets everything on every tick, even when
        // nothing is pending.
        if (!strom || kaputt() || kabine == NICHTS) {
            if (modus == FAHRT) anhalten(true);
            modus = RUHE;
            wuensche = 0;
            rufe = 0;
            rufLampenAus();
            aktiv(false);
            return;
        }

        switch (modus) {
            case FAHRT -> fahrtTick(t);
            case OEFFNEN -> {
                // Waits for column 0's door to reach stage 8. With halt < 0, or no door left at
                // the stop, the doors count as open at once.
                if (halt >= 0 && !tuerZellen(halt).isEmpty() && tuerStufe(halt) < 8) break;
                modus = OFFEN;
                offenBis = t + OFFEN_TICKS;
            }
            case OFFEN -> {
                // A living entity in the doorway extends the open time by 20 ticks per check.
                if (t < offenBis) break;
                if (jemandInTuer(halt)) {
                    offenBis = t + 20;
                    break;
                }
                // The close animation is started toward stage 0, the reverse of the stage 8 used
                // by oeffnen.
                TuerAnimator.start(sl(), tuerZellen(halt), 0, 2);
                sl().playSound(null, zelle(0, halte[halt]), SoundEvents.IRON_DOOR_CLOSE,
                        SoundSource.BLOCKS, 0.45f, 1.45f);
                modus = SCHLIESSEN;
            }
            case SCHLIESSEN -> {
                // Anyone entering during closing reopens the doors through oeffnen.
                if (jemandInTuer(halt)) { oeffnen(halt); break; }
                List<BlockPos> zellen = tuerZellen(halt);
                // RUHE comes once column 0's door reaches stage 0 and its animation has stopped.
                if (tuerStufe(halt) == 0
                        && (zellen.isEmpty() || !TuerAnimator.laeuft(sl(), zellen.getFirst()))) {
                    modus = RUHE;
                }
            }
            default -> ruheTick(t);
        }
        setChanged();
    }

    /**
     * halt is refreshed from the real car position on every idle tick.
     */
    private void ruheTick(long t) {
        int h = kabineHalt();
        halt = h;
        if (h < 0) {
            // Kabine zwischen Haltestellen: zur naechstgelegenen fahren, wenn alle Tueren zu sind.
            int ziel = naechsteHalt(kabine);
            // A car left between stops heads for the nearest stop, but only with every door of the
            // shaft closed.
            if (ziel >= 0 && alleTuerenZu()) {
                fahrtStarten(ziel, t);
            } else {
                aktiv(false);
            }
            return;
        }
        long anfrage = rufe | wuensche;
        // A request for the current stop clears both bits and its lamp, then opens the doors
        // without travelling.
        if ((anfrage & (1L << h)) != 0) {
            rufe &= ~(1L << h);
            wuensche &= ~(1L << h);
            rufLampe(h, false);
            oeffnen(h);
            return;
        }
        if (anfrage == 0) {
            aktiv(false);
            return;
        }
        // Travel starts only when no door anywhere is open or moving.
        if (alleTuerenZu()) {
            fahrtStarten(waehlen(anfrage, h), t);
        } else {
            // Eine Tuer steht noch offen: alle Anfragen verwerfen und die Fahrgaeste informieren.
            for (ServerPlayer sp : sl().getEntitiesOfClass(ServerPlayer.class, kabinenRaum(kabine))) {
                Aufzug.meldung(sp, "tuer_offen");
            }
            wuensche = 0;
            rufe = 0;
            rufLampenAus();
            aktiv(false);
        }
    }

    /** Die naechstgelegene angefragte Haltestelle; bei Gleichstand die hoehere. */
    private int waehlen(long bits, int hier) {
        int wahl = -1, beste = Integer.MAX_VALUE;
        for (int i = 0; i < halte.length; i++) {
            if ((bits & (1L << i)) == 0) continue;
            int d = Math.abs(i - hier);
            if (d < beste || (d == beste && i > wahl)) {
                beste = d;
                wahl = i;
            }
        }
        return wahl;
    }

    /**
     * Distance is measured from the car floor row to each stop's car floor row; ties keep the
     * lower stop, and it returns -1 only when there are no stops.
     */
    private int naechsteHalt(int reihe) {
        int wahl = -1, beste = Integer.MAX_VALUE;
        for (int i = 0; i < halte.length; i++) {
            int d = Math.abs(halte[i] - 1 - reihe);
            if (d < beste) {
                beste = d;
                wahl = i;
            }
        }
        return wahl;
    }

    /**
     * Duration is 5 ticks per row plus 20. Example: car floor 60 to 68 is 8 rows, so 40 + 20 = 60
     * ticks. letzteAnzeige is reset so the panels refresh during the trip.
     */
    private void fahrtStarten(int index, long t) {
        ziel = index;
        startR = kabine;
        zielR = halte[index] - 1;
        dauer = Math.abs(zielR - startR) * TICKS_JE_REIHE + 20;
        t0 = t;
        modus = FAHRT;
        letzteAnzeige = -1;
        sl().playSound(null, zelle(0, kabine + 2), SoundEvents.IRON_TRAPDOOR_CLOSE,
                SoundSource.BLOCKS, 0.5f, 0.5f);
        B7Aufzug.LOG.info("B7AUFZUG Fahrt {} -> Haltestelle {} ({} Reihen, {} Ticks)",
                worldPosition.toShortString(), index, zielR - startR, dauer);
        aktiv(true);
    }

    /**
     * After 10 ticks of start-up, the position advances one row every 5 ticks, clamped to the
     * distance. Example: 27 ticks after t0 gives 17 / 5 = 3 rows. With dauer = rows * 5 + 20, the
     * target row is reached 10 ticks before arrival.
     */
    private int fahrtReihe(long t) {
        int strecke = zielR - startR;
        long dt = Math.max(0, t - t0 - 10); // zehn Ticks Anlauf
        int schritte = (int) Math.max(0, Math.min(Math.abs(strecke), dt / TICKS_JE_REIHE));
        return startR + Integer.signum(strecke) * schritte;
    }

    /**
     * During the trip only the panels follow the interpolated row; the car blocks move once, on
     * arrival.
     */
    private void fahrtTick(long t) {
        long v = t - t0;
        anzeigeFuerReihe(fahrtReihe(t));
        // The hum repeats every 40 ticks, first at 5 ticks into the trip.
        if (v % 40 == 5) {
            sl().playSound(null, zelle(0, kabine + 2), SoundEvents.BEACON_AMBIENT,
                    SoundSource.BLOCKS, 0.35f, 0.7f);
        }
        // Arrival moves the car, marks the target stop served, clears its requests and lamp, then
        // opens the doors.
        if (v >= dauer) {
            versetzen(zielR);
            halt = ziel;
            rufe &= ~(1L << ziel);
            wuensche &= ~(1L << ziel);
            rufLampe(ziel, false);
            sl().playSound(null, zelle(0, kabine + 2), SoundEvents.NOTE_BLOCK_BELL.value(),
                    SoundSource.BLOCKS, 0.7f, 1.26f);
            B7Aufzug.LOG.info("B7AUFZUG angekommen {} Haltestelle {} (Reihe {})",
                    worldPosition.toShortString(), ziel, kabine);
            oeffnen(ziel);
        }
    }

    /**
     * Used for emergency stops: the car moves to the interpolated row, and riders are told when it
     * is between stops.
     */
    private void anhalten(boolean mitTon) {
        versetzen(fahrtReihe(level.getGameTime()));
        halt = kabineHalt();
        ziel = -1;
        if (mitTon) {
            sl().playSound(null, zelle(0, kabine + 2), SoundEvents.ANVIL_LAND,
                    SoundSource.BLOCKS, 0.3f, 0.55f);
        }
        if (halt < 0) {
            for (ServerPlayer sp : sl().getEntitiesOfClass(ServerPlayer.class, kabinenRaum(kabine))) {
                Aufzug.meldung(sp, "zwischen");
            }
        }
        B7Aufzug.LOG.info("B7AUFZUG Halt {} bei Reihe {} (Haltestelle {})",
                worldPosition.toShortString(), kabine, halt);
        anzeigen();
    }

    /**
     * Enters OEFFNEN from any mode; tick waits until the column 0 door reaches stage 8.
     */
    private void oeffnen(int index) {
        halt = index;
        TuerAnimator.start(sl(), tuerZellen(index), 8, 2);
        sl().playSound(null, zelle(0, halte[index]), SoundEvents.IRON_DOOR_OPEN,
                SoundSource.BLOCKS, 0.45f, 1.45f);
        modus = OEFFNEN;
        anzeigen();
        aktiv(true);
        setChanged();
    }

    // --- Tueren am Schacht ---

    /** Die Tueren einer Haltestelle: je Spalte Unter- und Oberhaelfte. */
    List<BlockPos> tuerZellen(int index) {
        List<BlockPos> r = new ArrayList<>(4);
        for (int spalte = 0; spalte < breite; spalte++) {
            BlockPos pos = zelle(spalte, halte[index]).relative(facing);
            if (level.getBlockState(pos).is(B7Aufzug.SCHACHTTUER.get())) {
                r.add(pos);
                r.add(pos.above());
            }
        }
        return r;
    }

    /**
     * Looks at column 0 only; an index out of range or a missing door reads as stage 0.
     */
    private int tuerStufe(int index) {
        if (index < 0 || index >= halte.length) return 0;
        BlockState z = level.getBlockState(zelle(0, halte[index]).relative(facing));
        return z.is(B7Aufzug.SCHACHTTUER.get()) ? z.getValue(Eig.STUFE) : 0;
    }

    /**
     * Checks every stop, not just the current one: any door above stage 0 or with a running
     * animation counts as open.
     */
    private boolean alleTuerenZu() {
        for (int index = 0; index < halte.length; index++) {
            for (BlockPos z : tuerZellen(index)) {
                BlockState zz = level.getBlockState(z);
                if (zz.is(B7Aufzug.SCHACHTTUER.get()) && zz.getValue(Eig.STUFE) > 0) return false;
                if (TuerAnimator.laeuft(sl(), z)) return false;
            }
        }
        return true;
    }

    /** Steht noch ein Lebewesen im Tuerrahmen? */
    private boolean jemandInTuer(int index) {
        if (index < 0) return false;
        List<BlockPos> zellen = tuerZellen(index);
        if (zellen.isEmpty()) return false;
        AABB b = new AABB(zellen.getFirst());
        for (BlockPos z : zellen) b = b.minmax(new AABB(z));
        return !sl().getEntitiesOfClass(LivingEntity.class, b.deflate(0.05),
                e -> e.isAlive() && !e.isSpectator()).isEmpty();
    }

    // --- Tableaus ---

    private List<List<BlockPos>> tableaus() {
        if (tableaus != null) return tableaus;
        List<List<BlockPos>> alle = new ArrayList<>();
        Direction r = facing.getClockWise();
        for (int i = 0; i < halte.length; i++) {
            List<BlockPos> liste = new ArrayList<>();
            for (int s = 0; s < breite; s++) {
                // zwei Bloecke vor der Schachtzelle, 7 breit und 3 hoch absuchen
                BlockPos basis = zelle(s, halte[i]).relative(facing, 2);
                for (int hoehe = 0; hoehe <= 2; hoehe++) {
                    for (int seite = -3; seite <= 3; seite++) {
                        BlockPos p = basis.relative(r, seite).above(hoehe);
                        if (!liste.contains(p) && level.getBlockState(p).is(B7Aufzug.RUFTABLEAU.get())) {
                            liste.add(p);
                        }
                    }
                }
            }
            alle.add(liste);
        }
        tableaus = alle;
        return alle;
    }

    /** Zeigt die Etage der Kabine (zwischen Haltestellen die darunter) auf allen Tableaus. */
    private void anzeigen() {
        int h = kabineHalt();
        int wert = 0;
        if (strom && !kaputt()) {
            wert = Eig.anzeigeWert(etage0 + (h >= 0 ? h : Math.max(0, naechsteUnter(kabine))));
        }
        setAnzeige(wert);
    }

    /**
     * halte is ascending, so the last match is the highest stop at or below the row, and 0 when
     * none is. Example: halte [61, 66, 71] and row 67 match car rows 60 and 65, giving index 1.
     */
    private int naechsteUnter(int reihe) {
        int best = 0;
        for (int i = 0; i < halte.length; i++) if (halte[i] - 1 <= reihe) best = i;
        return best;
    }

    private void anzeigeFuerReihe(int reihe) {
        int wert = (strom && !kaputt()) ? Eig.anzeigeWert(etage0 + naechsteUnter(reihe)) : 0;
        setAnzeige(wert);
    }

    /**
     * Repeated values are dropped here, so fahrtTick can call this on every tick; blocks are
     * written only where they differ.
     */
    private void setAnzeige(int wert) {
        if (wert == letzteAnzeige) return;
        letzteAnzeige = wert;
        for (List<BlockPos> liste : tableaus()) {
            for (BlockPos p : liste) {
                BlockState z = level.getBlockState(p);
                if (z.is(B7Aufzug.RUFTABLEAU.get()) && z.getValue(Eig.ANZEIGE) != wert) {
                    level.setBlock(p, z.setValue(Eig.ANZEIGE, wert), Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    // Schaltet die Ruflampe auf allen Tableaus einer Haltestelle.
    private void rufLampe(int index, boolean an) {
        // The cache holds one list per stop, so its size bounds the valid indexes.
        if (index < 0 || index >= tableaus().size()) return;
        for (BlockPos p : tableaus().get(index)) {
            BlockState z = level.getBlockState(p);
            if (!z.is(B7Aufzug.RUFTABLEAU.get())) continue;
            if (z.getValue(Eig.RUF) == an) continue;
            level.setBlock(p, z.setValue(Eig.RUF, an), Block.UPDATE_CLIENTS);
        }
    }

    private void rufLampenAus() {
        for (int i = 0; i < halte.length; i++) rufLampe(i, false);
    }

    /**
     * The three rows above the car floor in every column are switched, where they are car blocks
     * with a light.
     */
    private void lichtSetzen() {
        if (kabine == NICHTS) return;
        boolean an = strom && !kaputt();
        for (int spalte = 0; spalte < breite; spalte++) {
            for (int reihe = 1; reihe <= 3; reihe++) {
                BlockPos pos = zelle(spalte, kabine + reihe);
                BlockState z = level.getBlockState(pos);
                if (z.hasProperty(Eig.LICHT) && Aufzug.istKabine(z)
                        && z.getValue(Eig.LICHT) != an) {
                    level.setBlock(pos, z.setValue(Eig.LICHT, an), Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    // --- Der Schacht bewegt sich ---

    private BlockState schachtZelle(int spalte, int reihe, int kabine) {
        Eig.Teil t = teil(spalte);
        if (reihe == unten) {
            return B7Aufzug.SCHACHTGRUBE.get().defaultBlockState()
                    .setValue(Eig.FACING, facing).setValue(Eig.TEIL, t);
        }
        Eig.Leiter l = Eig.Leiter.KEINE;
        if (spalte == leiterSpalte && reihe - unten >= 0 && reihe - unten < leiter.length) {
            l = Eig.Leiter.values()[Math.max(0, Math.min(2, leiter[reihe - unten]))];
        }
        return B7Aufzug.SCHACHT.get().defaultBlockState()
                .setValue(Eig.FACING, facing).setValue(Eig.TEIL, t)
                .setValue(Eig.LEITER, l)
                .setValue(Eig.SEIL, reihe > kabine + 3)
                .setValue(Eig.GEWICHT, gewicht(spalte, reihe, kabine));
    }

    /** Untere Reihe des Gegengewichts; es laeuft gegenlaeufig zur Kabine. */
    public static int gewichtReihe(int unten, int oben, int kabine) {
        return oben + unten - 1 - kabine;
    }

    /** Das Gegengewicht gibt es nur in der zweiten Spalte eines breiten Schachts. */
    private Eig.Gewicht gewicht(int spalte, int reihe, int kabine) {
        if (breite != 2 || spalte != 1) return Eig.Gewicht.KEINS;
        return gewichtBei(reihe, gewichtReihe(unten, oben, kabine));
    }

    /**
     * The weight occupies bezug and bezug + 1; rows above it carry rope and rows below are empty.
     */
    public static Eig.Gewicht gewichtBei(int reihe, int bezug) {
        if (reihe == bezug) return Eig.Gewicht.UNTEN;
        if (reihe == bezug + 1) return Eig.Gewicht.OBEN;
        if (reihe > bezug + 1) return Eig.Gewicht.SEIL;
        return Eig.Gewicht.KEINS;
    }

    /** Setzt die Kabine mitsamt den Fahrgaesten auf eine neue Bodenreihe. */
    void versetzen(int neu) {
        // The target is clamped so the four car rows fit between unten and oben.
        if (kabine == NICHTS || neu == kabine) return;
        neu = Math.max(unten, Math.min(oben - 3, neu));
        int alt = kabine;
        int d = neu - alt;

        // The old car cells and the riders are captured before any block is rewritten, because
        // steps 1 to 4 overwrite them.
        BlockState[][] bewegt = new BlockState[breite][4];
        for (int spalte = 0; spalte < breite; spalte++) {
            for (int i = 0; i < 4; i++) {
                bewegt[spalte][i] = level.getBlockState(zelle(spalte, alt + i));
            }
        }

        AABB drinnenBox = kabinenRaum(alt);
        List<Entity> drinnen = sl().getEntities((Entity) null, drinnenBox,
                e -> !e.isSpectator() && !e.isPassenger());

        // Both flags are passed on every write of this move.
        final int BEIDE = Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE;
        // 1) alte Kabinenzellen ausserhalb der neuen Lage werden wieder Schacht
        for (int spalte = 0; spalte < breite; spalte++) {
            for (int i = 0; i < 4; i++) {
                int r = alt + i;
                // Old cells that the new car position overlaps are left for step 4 to overwrite.
                if (r < neu || r > neu + 3) {
                    level.setBlock(zelle(spalte, r), schachtZelle(spalte, r, neu), BEIDE);
                }
            }
        }
        // 2) Seil zwischen alter und neuer Lage nachfuehren
        int uRe = Math.min(alt, neu), oRe = Math.max(alt, neu) + 3;
        for (int spalte = 0; spalte < breite; spalte++) {
            for (int r = uRe; r <= oRe; r++) {
                if (r < neu || r > neu + 3) {
                    // The rope flag is touched only on cells outside both car positions; the cells
                    // left behind were rebuilt in step 1.
                    if (r < alt || r > alt + 3) {
                        BlockState z = level.getBlockState(zelle(spalte, r));
                        if (z.is(B7Aufzug.SCHACHT.get())
                                && z.getValue(Eig.SEIL) != (r > neu + 3)) {
                            level.setBlock(zelle(spalte, r), z.setValue(Eig.SEIL, r > neu + 3), BEIDE);
                        }
                    }
                }
            }
        }
        // 3) Gegengewicht nachfuehren
        if (breite == 2) {
            int altG = gewichtReihe(unten, oben, alt);
            int neuG = gewichtReihe(unten, oben, neu);
            // The range covers both weight positions plus one row; the lower bound unten + 1 keeps
            // the pit untouched, and cells inside the new car are skipped.
            for (int r = Math.max(unten + 1, Math.min(altG, neuG));
                 r <= Math.min(oben, Math.max(altG, neuG) + 1); r++) {
                if (r < neu || r > neu + 3) {
                    BlockState z = level.getBlockState(zelle(1, r));
                    Eig.Gewicht soll = gewichtBei(r, neuG);
                    if (z.is(B7Aufzug.SCHACHT.get()) && z.getValue(Eig.GEWICHT) != soll) {
                        level.setBlock(zelle(1, r), z.setValue(Eig.GEWICHT, soll), BEIDE);
                    }
                }
            }
        }
        // 4) Kabine an die neue Lage setzen; wer dort stand, ohne mitzufahren, kommt aufs Dach
        AABB mitKopf = new AABB(drinnenBox.minX, neu, drinnenBox.minZ,
                drinnenBox.maxX, neu + 3.5, drinnenBox.maxZ);
        // Entities standing in the new car space that were not riding along are lifted to Y neu +
        // 3.5.
        List<Entity> aussen = sl().getEntities((Entity) null, mitKopf,
                e -> !e.isSpectator() && !e.isPassenger() && !drinnen.contains(e));

        boolean an = strom && !kaputt();
        for (int spalte = 0; spalte < breite; spalte++) {
            for (int i = 0; i < 4; i++) {
                BlockState z = bewegt[spalte][i];
                // Only car blocks are copied to the new position, with the light forced to the
                // current power and defect state.
                if (Aufzug.istKabine(z)) {
                    if (z.hasProperty(Eig.LICHT)) z = z.setValue(Eig.LICHT, an);
                    level.setBlock(zelle(spalte, neu + i), z, BEIDE);
                }
            }
        }
        // Riders are moved by the same row difference, which keeps their height in the car.
        for (Entity e : drinnen) springen(e, e.getX(), e.getY() + d, e.getZ());
        for (Entity e : aussen) springen(e, e.getX(), neu + 3.5, e.getZ());

        // kabine changes last; the steps above pass neu explicitly wherever they need the new
        // position.
        kabine = neu;
        setChanged();
    }

    private void springen(Entity e, double x, double y, double z) {
        // Fall distance is reset after the teleport, so the jump is not counted as a fall.
        e.teleportTo(sl(), x, y, z, Set.of(), e.getYRot(), e.getXRot(), false);
        e.resetFallDistance();
    }
}
