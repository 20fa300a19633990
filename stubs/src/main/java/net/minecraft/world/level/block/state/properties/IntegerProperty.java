// Stand-in for Minecraft's IntegerProperty (net.minecraft.world.level.block.state.properties).
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.stream.IntStream;

public final class IntegerProperty extends Property<Integer> {
    private final List<Integer> werte;

    /**
     * Unchecked; Minecraft throws if min is negative or max not above min.
     */
    private IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        werte = IntStream.rangeClosed(min, max).boxed().toList();
    }

    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }

    @Override
    public List<Integer> getPossibleValues() {
        return werte;
    }

    @Override
    public String getName(Integer wert) {
        return wert.toString();
    }
}
