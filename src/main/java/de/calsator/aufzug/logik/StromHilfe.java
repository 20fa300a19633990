package de.calsator.aufzug.logik;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.fml.ModList;

/**
 * Wählt den Schranktyp mit oder ohne Stromanbindung, je nachdem ob die
 * Stromwelt geladen ist.
 */
public final class StromHilfe {
    /** Ist die Stromwelt da? */
    public static final boolean MIT_STROM = ModList.get().isLoaded("b7_furniture");

    private StromHilfe() {}

    /** Der Konstruktor des Schranks (mit oder ohne Stromanbindung). */
    public static BlockEntityType.BlockEntitySupplier<SchrankBlockEntity> schrank() {
        // Mit is touched only when MIT_STROM is true. Otherwise SchrankStromBlockEntity and the
        // power API classes are never loaded.
        return MIT_STROM ? Mit.schrank() : SchrankBlockEntity::new;
    }

    /**
     * Nur geladen, wenn die Stromwelt da ist: ohne sie fehlen die
     * Klassen, auf die {@link SchrankStromBlockEntity} aufbaut.
     */
    private static final class Mit {
        static BlockEntityType.BlockEntitySupplier<SchrankBlockEntity> schrank() {
            return SchrankStromBlockEntity::new;
        }
    }
}
