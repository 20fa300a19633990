// Stand-in for b7_furniture's power ticker (de.morau.dtcfurniture.api.power): ticks the modules of one level.
package de.morau.dtcfurniture.api.power;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

public final class PowerTicker {
    private static final Map<Level, PowerTicker> TICKERS = new WeakHashMap<>();

    private final Level level;
    private final Set<PowerModule> modules = new LinkedHashSet<>();

    private PowerTicker(Level level) {
        this.level = level;
    }

    public static synchronized PowerTicker get(Level level) {
        return TICKERS.computeIfAbsent(level, PowerTicker::new);
    }

    public void add(PowerModule module) {
        modules.add(module);
    }

    public void remove(PowerModule module) {
        modules.remove(module);
    }

    /** Host: once per game tick. */
    public void tick() {
        for (PowerModule module : new ArrayList<>(modules)) {
            if (modules.contains(module)) module.moduleTick(level);
        }
    }
}
