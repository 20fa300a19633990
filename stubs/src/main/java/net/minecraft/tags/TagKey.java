// Stand-in for Minecraft's TagKey (net.minecraft.tags): a tag read from data/<ns>/tags/<registry>/<path>.json.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Reads a tag's ids from matching JSON files on the classpath, following #-includes, and caches
 * each tag's set at its first contains.
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    private static final Map<TagKey<?>, Set<Identifier>> GELADEN = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    /** Whether the tag (with the tags it includes) lists this id. */
    public boolean contains(Identifier id) {
        return GELADEN.computeIfAbsent(this, t -> Collections.unmodifiableSet(lesen(location, new HashSet<>())))
                .contains(id);
    }

    private Set<Identifier> lesen(Identifier tag, Set<Identifier> besucht) {
        Set<Identifier> werte = new HashSet<>();
        // A missing tag file or include just adds nothing here, whereas Minecraft fails to load a
        // tag with a missing required reference.
        if (!besucht.add(tag)) {
            return werte; // Zyklus
        }
        String pfad = "data/" + tag.getNamespace() + "/tags/" + registry.location().getPath() + "/"
                + tag.getPath() + ".json";
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        try {
            Enumeration<URL> urls = (cl != null ? cl : TagKey.class.getClassLoader()).getResources(pfad);
            while (urls.hasMoreElements()) {
                JsonObject json;
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    json = JsonParser.parseReader(r).getAsJsonObject();
                }
                if (json.has("replace") && json.get("replace").getAsBoolean()) {
                    werte.clear();
                }
                for (JsonElement e : json.getAsJsonArray("values")) {
                    String eintrag = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                    if (eintrag.startsWith("#")) {
                        werte.addAll(lesen(Identifier.parse(eintrag.substring(1)), besucht));
                    } else {
                        werte.add(Identifier.parse(eintrag));
                    }
                }
            }
        } catch (IOException ex) {
            throw new UncheckedIOException("reading tag " + pfad, ex);
        }
        return werte;
    }
}
