// Stand-in for Minecraft's client (net.minecraft.client.Minecraft): the integrated client the host plays, plus its host entry points.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.KeybindResolver;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

import standin.Konsole;

/**
 * Driven by the host rather than a game loop, unlike Minecraft: tick only advances the open
 * screen, opens a plain Inventory screen for the inventory key and posts ClientTickEvent.Post
 * without the Pre event that NeoForge also fires.
 */
public class Minecraft {
    private static Minecraft instance;
    private static Function<String, String> ohneTaste;

    public Level level;
    public Player player;
    public HitResult hitResult;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    private ClientPacketListener connection;
    private boolean windowActive = true;
    /** HUD-Ebenen von unten nach oben: das Fadenkreuz, darueber die der Mods. */
    private final List<RegisterGuiLayersEvent.Layer> layers = new ArrayList<>();

    /** Host: der Client entsteht; Tastentexte zeigen ab jetzt die belegte Taste. */
    public Minecraft() {
        // Minecraft registers many vanilla layers, such as the hotbar and chat; here the crosshair
        // is the only one, and only the HUD hidden flag hides it, not third-person view or
        // spectator mode.
        layers.add(new RegisterGuiLayersEvent.Layer(VanillaGuiLayers.CROSSHAIR, (g, dt) -> {
            if (!gui.hud.isHidden()) {
                g.sprite("crosshair", g.guiWidth() / 2 - 7, g.guiHeight() / 2 - 7, 15, 15);
            }
        }));
        if (ohneTaste == null) {
            ohneTaste = KeybindResolver.resolver;
        }
        KeybindResolver.resolver = name -> {
            KeyMapping k = instance == null ? null : instance.options.find(name);
            return k != null ? k.getTranslatedKeyMessage().getString() : ohneTaste.apply(name);
        };
        instance = this;
    }

    public Minecraft(Level level, Player player) {
        this();
        join(level, player);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /**
     * Stays true until the host changes it, rather than following window focus.
     */
    public boolean isWindowActive() {
        return windowActive;
    }

    public void setWindowActive(boolean active) {
        windowActive = active;
    }

    /** Host: die Welt betreten. */
    public void join(Level level, Player player) {
        this.level = level;
        this.player = player;
        this.connection = new ClientPacketListener(level);
    }

    /** Host: die Welt verlassen (LoggingOut, Screen zu, keine Welt mehr). */
    public void disconnect() {
        if (connection == null) {
            return;
        }
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        gui.setScreen(null);
        connection = null;
        level = null;
        player = null;
        hitResult = null;
    }

    /** Host: die Client-Ereignisse auf dem Mod-Bus (Tasten, dann GUI-Ebenen). */
    public void fireRegistration(IEventBus modBus) {
        modBus.post(new RegisterKeyMappingsEvent(options));
        modBus.post(new RegisterGuiLayersEvent(layers));
    }

    /** Host: Tastencode aus Zahl, Tastenname (key.inventory) oder einzelnem Zeichen; -1 unbekannt. */
    public int keyCode(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException keineZahl) {
            KeyMapping k = options.find(text);
            if (k != null) {
                return k.getKey();
            }
            if (text.equalsIgnoreCase("space")) {
                return 32;
            }
            return text.length() == 1 ? Character.toUpperCase(text.charAt(0)) : -1;
        }
    }

    /** Host: ein Tastenereignis (0 los, 1 gedrueckt, 2 Wiederholung). */
    public void key(int code, int action) {
        KeyEvent event = new KeyEvent(code);
        Screen offen = gui.screen();
        if (offen != null) {
            if (action == 0) {
                offen.keyReleased(event);
            } else {
                offen.keyPressed(event);
            }
        }
        for (KeyMapping k : options.keyMappings) {
            if (k.getKey() == code) {
                k.setDown(action != 0);
                // Klicks zaehlen nur ohne offenen Screen, wie im Spiel.
                if (action != 0 && offen == null) {
                    k.click();
                }
            }
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key(event, action));
    }

    /** Host: der Client-Tick (Screen, Tastenbelegung, ClientTickEvent.Post). */
    public void tick() {
        Screen offen = gui.screen();
        if (offen != null) {
            offen.tick();
        }
        while (options.keyInventory.consumeClick()) {
            if (gui.screen() == null && player != null) {
                gui.setScreen(new Screen(Component.literal("Inventory")) {
                });
            }
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Host: die HUD-Ebenen zeichnen, jede nach RenderGuiLayerEvent.Pre, wenn nicht abgebrochen; meldet [hud]. */
    public List<String> hud() {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(Gui.WIDTH, Gui.HEIGHT);
        DeltaTracker delta = normal -> 1f;
        for (RegisterGuiLayersEvent.Layer l : layers) {
            // NeoForge also posts RenderGuiLayerEvent.Post after each layer; this stub posts only
            // Pre, and the partial tick is always 1.
            if (!NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(l.name())).isCanceled()) {
                l.layer().render(g, delta);
            }
        }
        return melde("hud", g.lines());
    }

    /** Host: den offenen Screen zeichnen; meldet [screen]. */
    public List<String> screen() {
        Screen offen = gui.screen();
        if (offen == null) {
            return melde("screen", List.of("no screen open"));
        }
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(Gui.WIDTH, Gui.HEIGHT);
        g.line("screen '" + offen.getTitle().getString() + "' " + offen.width + "x" + offen.height
                + (offen.isPauseScreen() ? " pause" : ""));
        offen.extractRenderState(g, -1, -1, 1f);
        return melde("screen", g.lines());
    }

    /** Host: Knopf n des offenen Screens druecken. */
    public boolean click(int n) {
        Screen offen = gui.screen();
        if (offen == null || n < 0 || n >= offen.widgets().size()) {
            Konsole.melde("error", offen == null ? "no screen open" : "no button " + n);
            return false;
        }
        Button b = offen.widgets().get(n);
        if (!b.press()) {
            Konsole.melde("screen", "button " + n + " '" + b.getMessage().getString() + "' is inactive");
            return false;
        }
        return true;
    }

    /** Host: den offenen Screen schliessen, wie mit Escape. */
    public void close() {
        if (gui.screen() == null) {
            Konsole.melde("error", "no screen open");
            return;
        }
        key(Screen.KEY_ESCAPE, 1);
        key(Screen.KEY_ESCAPE, 0);
    }

    private static List<String> melde(String tag, List<String> lines) {
        if (lines.isEmpty()) {
            Konsole.melde(tag, "(nothing)");
        }
        lines.forEach(l -> Konsole.melde(tag, l));
        return lines;
    }
}
