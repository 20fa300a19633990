// Stand-in host: Mixin's global properties (a launcher's blackboard), a plain map.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

public final class MixinEigenschaften implements IGlobalPropertyService {
    private static final Map<String, Object> WERTE = new ConcurrentHashMap<>();

    private record Schluessel(String name) implements IPropertyKey {
    }

    @Override
    public IPropertyKey resolveKey(String name) {
        return new Schluessel(name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key) {
        return (T) WERTE.get(((Schluessel) key).name());
    }

    @Override
    public void setProperty(IPropertyKey key, Object value) {
        if (value == null) {
            WERTE.remove(((Schluessel) key).name());
        } else {
            WERTE.put(((Schluessel) key).name(), value);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) {
        return (T) WERTE.getOrDefault(((Schluessel) key).name(), defaultValue);
    }

    @Override
    public String getPropertyString(IPropertyKey key, String defaultValue) {
        Object wert = WERTE.get(((Schluessel) key).name());
        return wert == null ? defaultValue : wert.toString();
    }
}
