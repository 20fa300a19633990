// Stand-in for Minecraft's Property (net.minecraft.world.level.block.state.properties): eine Blockeigenschaft.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

/**
 * Compared by identity here; Minecraft's properties are equal by name, value class and values.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> klasse;

    protected Property(String name, Class<T> klasse) {
        this.name = name;
        this.klasse = klasse;
    }

    public String getName() {
        return name;
    }

    public Class<T> getValueClass() {
        return klasse;
    }

    /** Alle moeglichen Werte in ihrer Reihenfolge. */
    public abstract List<T> getPossibleValues();

    /** Der gespeicherte Name eines Wertes. */
    public abstract String getName(T wert);

    public Optional<T> getValue(String text) {
        return getPossibleValues().stream().filter(w -> getName(w).equals(text)).findFirst();
    }

    @Override
    public String toString() {
        return name;
    }
}
