/*
 * Turns box lists, read once from the resource formen.json, into collision and selection shapes
 * for a block state. laden parses the file into DATEN when the class initialises, keyed by form
 * name; each entry holds property conditions and two box lists. kollision and auswahl both go
 * through get, which computes a shape pair with berechnen on the first request for a state and
 * keeps it in CACHE. berechnen keeps only the entries that passt accepts, rotates their boxes from
 * north to the state's FACING with drehen, and unions them.
 */
package de.calsator.aufzug.block;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Kollisions- und Auswahlformen aus formen.json, je Blockzustand zwischengespeichert.
 */
public final class Formen {
    private Formen() {}

    /**
     * Filled during class initialisation, so an IllegalStateException from laden surfaces as an
     * error initialising Formen itself.
     */
    private static final Map<String, List<Eintrag>> DATEN = laden();
    /**
     * Keyed by the state alone, not by form name, so the form passed on the first request for a
     * state decides what later requests get; index 0 is collision, index 1 selection.
     */
    private static final Map<BlockState, VoxelShape[]> CACHE = new ConcurrentHashMap<>();

    private static Map<String, List<Eintrag>> laden() {
        Map<String, List<Eintrag>> kartei = new HashMap<>();
        // The leading slash resolves the path from the classpath root, and try-with-resources
        // closes the stream on failure too.
        try (InputStream strom = Formen.class.getResourceAsStream("/data/b7_aufzug/formen.json")) {
            // A missing resource gives an empty map rather than an error, and berechnen then finds
            // no entries for any form.
            if (strom == null) {
                return kartei;
            }
            JsonObject wurzel = JsonParser
                .parseReader(new InputStreamReader(strom, StandardCharsets.UTF_8))
                .getAsJsonObject();
            for (Map.Entry<String, JsonElement> z : wurzel.entrySet()) {
                List<Eintrag> liste = new ArrayList<>();
                for (JsonElement e : z.getValue().getAsJsonArray()) {
                    JsonObject zeile = e.getAsJsonObject();
                    Map<String, String[]> when = new HashMap<>();
                    for (Map.Entry<String, JsonElement> c : zeile.getAsJsonObject("when").entrySet()) {
                        // Allowed value names are separated by a pipe sign; a value without one
                        // becomes a one-element array.
                        when.put(c.getKey(), c.getValue().getAsString().split("\\|"));
                    }
                    liste.add(new Eintrag(when, boxen(zeile.getAsJsonArray("kol")), boxen(zeile.getAsJsonArray("aus"))));
                }
                kartei.put(z.getKey(), liste);
            }
        } catch (Exception e) {
            // Any error ends up here, including a missing when, kol or aus member, or a box with
            // fewer than six numbers.
            throw new IllegalStateException("b7_aufzug: formen.json nicht lesbar", e);
        }
        return kartei;
    }

    /**
     * Reads each box as six numbers: min x, y, z, then max x, y, z, on the 0 to 16 scale that
     * Block.box expects. Numbers after the sixth are ignored.
     */
    private static double[][] boxen(JsonArray ja) {
        double[][] ergebnis = new double[ja.size()][6];
        for (int i = 0; i < ja.size(); i++) {
            JsonArray b = ja.get(i).getAsJsonArray();
            for (int j = 0; j < 6; j++) {
                ergebnis[i][j] = b.get(j).getAsDouble();
            }
        }
        return ergebnis;
    }

    public static VoxelShape kollision(String form, BlockState zustand) {
        return get(form, zustand)[0];
    }

    public static VoxelShape auswahl(String form, BlockState zustand) {
        return get(form, zustand)[1];
    }

    private static VoxelShape[] get(String form, BlockState zustand) {
        // The array is stored once per state and then returned as the same object on every later
        // call.
        VoxelShape[] bereits = CACHE.get(zustand);
        if (bereits == null) {
            bereits = berechnen(form, zustand);
            CACHE.put(zustand, bereits);
        }
        return bereits;
    }

    /**
     * Every key of when must name a property of the state's block, and its current value name must
     * be one of the listed alternatives. An unknown property rejects the entry; an empty when
     * accepts every state.
     */
    private static boolean passt(Map<String, String[]> when, BlockState zustand) {
        for (Map.Entry<String, String[]> w : when.entrySet()) {
            Property<?> eigenschaft = zustand.getBlock().getStateDefinition().getProperty(w.getKey());
            if (eigenschaft == null) {
                return false;
            }
            String wert = name(zustand, eigenschaft);
            boolean treffer = false;
            for (String erlaubt : w.getValue()) {
                if (erlaubt.equals(wert)) {
                    treffer = true;
                    break;
                }
            }
            if (!treffer) {
                return false;
            }
        }
        return true;
    }

    /**
     * This generic helper lets the value read from the state and the property share one type T,
     * which getName requires.
     */
    private static <T extends Comparable<T>> String name(BlockState zustand, Property<T> eigenschaft) {
        return eigenschaft.getName(zustand.getValue(eigenschaft));
    }

    private static VoxelShape[] berechnen(String form, BlockState zustand) {
        // An unknown form gives no entries and so two empty shapes.
        List<Eintrag> eintraege = DATEN.getOrDefault(form, List.of());
        // States without FACING count as north, which drehen leaves unrotated.
        Direction blick = zustand.hasProperty(Eig.FACING) ? zustand.getValue(Eig.FACING) : Direction.NORTH;
        VoxelShape kollision = Shapes.empty();
        VoxelShape auswahl = Shapes.empty();
        // All matching entries add their boxes, so several entries can contribute to one state.
        for (Eintrag eintrag : eintraege) {
            if (!passt(eintrag.when, zustand)) {
                continue;
            }
            for (double[] box : eintrag.kol) {
                kollision = Shapes.or(kollision, box(box, blick));
            }
            for (double[] box : eintrag.aus) {
                auswahl = Shapes.or(auswahl, box(box, blick));
            }
        }
        // optimize runs once on the full union, so the cached shapes are the simplified ones.
        return new VoxelShape[] {kollision.optimize(), auswahl.optimize()};
    }

    /**
     * Dreht eine nach Norden gezeichnete Box in die Blickrichtung des Bausteins.
     * Jede Vierteldrehung schickt (x, z) nach (16 - z, x).
     */
    public static double[] drehen(double[] box, Direction blick) {
        double mx = box[0], my = box[1], mz = box[2];
        double xx = box[3], xy = box[4], xz = box[5];
        // UP, DOWN and NORTH fall to the default and keep the box as drawn.
        int vierteldrehungen = switch (blick) {
            case EAST -> 1;
            case SOUTH -> 2;
            case WEST -> 3;
            default -> 0;
        };
        // Each pass also swaps which corner is min, so min stays below max. For example, x 2 to 14
        // and z 0 to 4 facing EAST gives x 12 to 16 and z 2 to 14.
        for (int i = 0; i < vierteldrehungen; i++) {
            double neuMx = 16 - xz;
            double neuMz = mx;
            double neuXx = 16 - mz;
            double neuXz = xx;
            mx = neuMx;
            mz = neuMz;
            xx = neuXx;
            xz = neuXz;
        }
        return new double[] {mx, my, mz, xx, xy, xz};
    }

    private static VoxelShape box(double[] box, Direction blick) {
        double[] gedreht = drehen(box, blick);
        return Block.box(gedreht[0], gedreht[1], gedreht[2], gedreht[3], gedreht[4], gedreht[5]);
    }

    /**
     * when maps property names to allowed value names; kol and aus hold the entry's collision and
     * selection boxes.
     */
    private record Eintrag(Map<String, String[]> when, double[][] kol, double[][] aus) {}
}
