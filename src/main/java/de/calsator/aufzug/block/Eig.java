package de.calsator.aufzug.block;

import java.util.Locale;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Gemeinsame Blockzustaende (Properties) des Aufzugs.
 */
public final class Eig {

    /**
     * This class holds constants only and cannot be instantiated.
     */
    private Eig() {}

    /** Standard-Richtung der Bloecke. */
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;

    // Teil eines ein- oder zweiteiligen Blocks
    public static final EnumProperty<Teil> TEIL = EnumProperty.create("teil", Teil.class);

    /** Reihe: unten oder oben. */
    public static final EnumProperty<Reihe> REIHE = EnumProperty.create("reihe", Reihe.class);

    /** Extra: keins, Spiegel, kaputter Spiegel oder Tableau. */
    public static final EnumProperty<Extra> EXTRA = EnumProperty.create("extra", Extra.class);

    /** Zustand: heil oder kaputt. */
    public static final EnumProperty<Zustand> ZUSTAND = EnumProperty.create("zustand", Zustand.class);

    /** Luke: keine, zu oder offen. */
    public static final EnumProperty<Luke> LUKE = EnumProperty.create("luke", Luke.class);

    /** Leiter: keine, intakt oder kaputt. */
    public static final EnumProperty<Leiter> LEITER = EnumProperty.create("leiter", Leiter.class);

    /** Untere oder obere Haelfte eines zweihohen Blocks. */
    public static final EnumProperty<Haelfte> HAELFTE = EnumProperty.create("haelfte", Haelfte.class);

    /** Gewicht: keins, unten, oben oder am Seil. */
    public static final EnumProperty<Gewicht> GEWICHT = EnumProperty.create("gewicht", Gewicht.class);

    /** Stufe 0-8. */
    public static final IntegerProperty STUFE = IntegerProperty.create("stufe", 0, 8);

    /** Anzeigewert im Ruftableau: 0 = aus, sonst Etagenindex+3. */
    public static final IntegerProperty ANZEIGE = IntegerProperty.create("anzeige", 0, 22);

    public static final BooleanProperty RUF = BooleanProperty.create("ruf");
    public static final BooleanProperty LICHT = BooleanProperty.create("licht");
    public static final BooleanProperty SEIL = BooleanProperty.create("seil");
    public static final BooleanProperty AKTIV = BooleanProperty.create("aktiv");
    public static final BooleanProperty KAPUTT = BooleanProperty.create("kaputt");
    /**
     * This reuses the vanilla property, so it shares the name "powered" with vanilla blocks.
     */
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    /**
     * Serialized names are the lowercase constant names and are stored in block states, so
     * renaming a constant changes the stored value. Locale.ROOT keeps the lowercasing independent
     * of the system locale.
     */
    public enum Teil implements StringRepresentable {
        /** EINS steht fuer einen einteiligen Block, A und B fuer die beiden Teile. */
        EINS, A, B;
        @Override public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum Reihe implements StringRepresentable {
        UNTEN, OBEN;
        @Override public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum Extra implements StringRepresentable {
        KEINS, SPIEGEL, SPIEGEL_KAPUTT, TABLEAU;
        @Override public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum Zustand implements StringRepresentable {
        HEIL, KAPUTT;
        @Override public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum Luke implements StringRepresentable {
        KEINE, ZU, OFFEN;
        @Override public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum Leiter implements StringRepresentable {
        KEINE, INTAKT, KAPUTT;
        @Override public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum Haelfte implements StringRepresentable {
        UNTEN, OBEN;
        @Override public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum Gewicht implements StringRepresentable {
        KEINS, UNTEN, OBEN, SEIL;
        @Override public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /** Anzeigewert zum Etagenindex (Index+3); 0, wenn er ausserhalb von 1 bis 22 liegt. */
    public static int anzeigeWert(int etagenIdx) {
        // Maps floor index -2..19 onto 1..22, the range of ANZEIGE. Examples: 0 gives 3, 19 gives
        // 22, 20 gives 0, and -3 gives 0. An index near Integer.MAX_VALUE overflows to a negative
        // sum and also gives 0.
        int w = etagenIdx + 3;
        return w >= 1 && w <= 22 ? w : 0;
    }

    /** Stemm-Stufe: 6 fuer einteilige Bloecke, sonst 4. */
    public static int stemmStufe(Teil teil) {
        // Both parts of a two-part block, A and B, get 4.
        return teil == Teil.EINS ? 6 : 4;
    }
}
