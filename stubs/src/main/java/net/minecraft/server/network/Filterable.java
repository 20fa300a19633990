// Stand-in for Minecraft's Filterable (net.minecraft.server.network): ein Text mit gefilterter Fassung.
package net.minecraft.server.network;

import java.util.Optional;

public record Filterable<T>(T raw, Optional<T> filtered) {
    public static <T> Filterable<T> passThrough(T wert) {
        return new Filterable<>(wert, Optional.empty());
    }
}
