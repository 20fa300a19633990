// Stand-in host: der integrierte Client (nur ohne --server geladen, damit ein Server keine Client-Klasse anfasst).
package standin;

import java.util.Locale;

import de.sevendaystocraft.settlements.runtime.client.RuntimeClientRegistration;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

final class KlientTeil {
    private static Minecraft mc;

    private KlientTeil() {
    }

    static void starten(IEventBus modBus) {
        mc = new Minecraft();
        if (ModList.get().isLoaded("b7_settlements")) {
            // b7_settlements meldet seine Suchtaste an; ihr Druck merkt eine Suche vor, der naechste Tick fuehrt sie aus.
            KeyMapping suche = RuntimeClientRegistration.createSearchKey();
            modBus.addListener((RegisterKeyMappingsEvent e) -> e.register(suche));
            NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, (InputEvent.Key e) -> {
                if (e.getAction() == 1 && suche.matches(e.getKeyEvent()) && mc.gui.screen() == null) {
                    RuntimeClientRegistration.onSearchKeyPressed(e.getKeyEvent());
                }
            });
            NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post e) -> RuntimeClientRegistration.onClientTick());
        }
        mc.fireRegistration(modBus);
        verbinden();
    }

    static void verbinden() {
        mc.join(Host.welt, Host.spieler);
    }

    static void trennen() {
        mc.disconnect();
    }

    static void tick() {
        mc.tick();
    }

    static boolean ausfuehren(String[] w) {
        switch (w[0]) {
            case "look" -> {
                BlockPos p = Host.pos(w, 1);
                mc.hitResult = Host.zielen(p, Host.seite(w, 4, p));
                Konsole.melde("chat", "looking at " + p.toShortString());
            }
            case "key" -> {
                int code = mc.keyCode(w[1]);
                if (code < 0) throw new IllegalArgumentException("unknown key " + w[1]);
                mc.key(code, switch (w[2].toLowerCase(Locale.ROOT)) {
                    case "press" -> 1;
                    case "release" -> 0;
                    case "repeat" -> 2;
                    default -> throw new IllegalArgumentException("press, release or repeat");
                });
            }
            case "screen" -> mc.screen();
            case "click" -> mc.click(Integer.parseInt(w[1]));
            case "close" -> mc.close();
            case "hud" -> mc.hud();
            case "window" -> {
                mc.setWindowActive(Host.wahr(w, 1, "true", "false"));
                Konsole.melde("chat", "window active " + mc.isWindowActive());
            }
            case "hidegui" -> {
                mc.gui.hud.setHidden(Host.wahr(w, 1, "true", "false"));
                Konsole.melde("chat", "gui hidden " + mc.gui.hud.isHidden());
            }
            default -> {
                return false;
            }
        }
        return true;
    }
}
