// Stand-in for Minecraft's StateDefinition (net.minecraft.world.level.block.state): alle Zustaende eines Blocks.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

import org.jspecify.annotations.Nullable;

/** Legt jede Kombination der Eigenschaftswerte genau einmal an. */
public final class StateDefinition<O, S> {
    private final Map<String, Property<?>> eigenschaften;
    private final List<BlockState> zustaende = new ArrayList<>();
    final Map<Map<Property<?>, Comparable<?>>, BlockState> tabelle = new HashMap<>();

    private StateDefinition(Block block, Map<String, Property<?>> eigenschaften) {
        this.eigenschaften = eigenschaften;
        List<Map<Property<?>, Comparable<?>>> kombis = new ArrayList<>();
        kombis.add(new LinkedHashMap<>());
        for (Property<?> p : eigenschaften.values()) {
            List<Map<Property<?>, Comparable<?>>> neu = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> k : kombis) {
                for (Comparable<?> w : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(k);
                    m.put(p, w);
                    neu.add(m);
                }
            }
            kombis = neu;
        }
        for (Map<Property<?>, Comparable<?>> k : kombis) {
            BlockState s = new BlockState(block, k, this);
            zustaende.add(s);
            tabelle.put(k, s);
        }
    }

    @SuppressWarnings("unchecked")
    public S any() {
        return (S) zustaende.getFirst();
    }

    public @Nullable Property<?> getProperty(String name) {
        return eigenschaften.get(name);
    }

    public static final class Builder<O, S> {
        private final O besitzer;
        private final Map<String, Property<?>> eigenschaften = new LinkedHashMap<>();

        public Builder(O besitzer) {
            this.besitzer = besitzer;
        }

        public Builder<O, S> add(Property<?>... neu) {
            for (Property<?> p : neu) {
                // Nothing is checked here and a same-named property replaces the earlier one,
                // while Minecraft's builder throws on duplicate or invalid names and on fewer than
                // two values.
                eigenschaften.put(p.getName(), p);
            }
            return this;
        }

        public StateDefinition<O, S> create() {
            return new StateDefinition<>((Block) besitzer, eigenschaften);
        }
    }
}
