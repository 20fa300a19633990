// Stand-in for Minecraft's Language (net.minecraft.locale): Uebersetzungen aus assets/<ns>/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Loads once, on the first get or has, the en_us.json of every namespace under assets on the
 * classpath, from a folder or a jar, into one static map where a later duplicate key wins; unlike
 * Minecraft there is no Language instance and no other locale.
 */
public final class Language {
    private static Map<String, String> texte;

    private Language() {
    }

    /** Der Text zum Schluessel; fehlt er, der Schluessel selbst. */
    public static synchronized String get(String key) {
        if (texte == null) texte = laden();
        return texte.getOrDefault(key, key);
    }

    public static synchronized boolean has(String key) {
        if (texte == null) texte = laden();
        return texte.containsKey(key);
    }

    private static Map<String, String> laden() {
        Map<String, String> m = new HashMap<>();
        ClassLoader cl = Language.class.getClassLoader();
        try {
            Enumeration<URL> wurzeln = cl.getResources("assets");
            while (wurzeln.hasMoreElements()) {
                URL u = wurzeln.nextElement();
                if (u.getProtocol().equals("file")) {
                    File[] ns = new File(u.toURI()).listFiles(File::isDirectory);
                    for (File n : ns == null ? new File[0] : ns) {
                        File f = new File(n, "lang/en_us.json");
                        if (f.isFile()) lesen(m, new InputStreamReader(f.toURI().toURL().openStream(), StandardCharsets.UTF_8));
                    }
                } else if (u.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) u.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        if (name.matches("assets/[^/]+/lang/en_us\\.json")) {
                            lesen(m, new InputStreamReader(jar.getInputStream(jar.getEntry(name)), StandardCharsets.UTF_8));
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Sprachdateien nicht lesbar", e);
        }
        return m;
    }

    private static void lesen(Map<String, String> m, Reader r) throws IOException {
        try (r) {
            JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
            o.entrySet().forEach(e -> m.put(e.getKey(), e.getValue().getAsString()));
        }
    }
}
