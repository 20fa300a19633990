// Stand-in for Minecraft's EnumProperty (net.minecraft.world.level.block.state.properties).
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.List;

import net.minecraft.util.StringRepresentable;

public final class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    private final List<T> werte;

    /**
     * No check here, unlike Minecraft, which throws for an empty value list or two values with one
     * name.
     */
    private EnumProperty(String name, Class<T> klasse, List<T> werte) {
        super(name, klasse);
        this.werte = List.copyOf(werte);
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> klasse) {
        return new EnumProperty<>(name, klasse, Arrays.asList(klasse.getEnumConstants()));
    }

    @SafeVarargs
    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> klasse, T... werte) {
        return new EnumProperty<>(name, klasse, Arrays.asList(werte));
    }

    @Override
    public List<T> getPossibleValues() {
        return werte;
    }

    @Override
    public String getName(T wert) {
        return wert.getSerializedName();
    }
}
