package de.calsator.aufzug.client;

import com.mojang.logging.LogUtils;

import de.calsator.aufzug.B7Aufzug;
import de.calsator.aufzug.block.Eig;
import de.calsator.aufzug.logik.B7Selbstbau;
import de.calsator.aufzug.net.AufzugNet;

import java.lang.reflect.Field;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.NeoForge;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Client: Tableau-Screen und das gehaltene E an Stemmzielen.
 *
 * <p>Erkennung der Taste im NeoForge-{@code InputEvent.Key}, Reset beim Logout, Fortschritt im
 * Client-Tick, Anzeige als eigene GUI-Ebene ueber dem Fadenkreuz.
 */
public final class AufzugClient {

    private static final Logger LOG = LogUtils.getLogger();

    /** 60 Ticks (3 s) mit leerer Hand. */
    static final int HALTEN_HAND = 60;
    /** Kuerzere Haltezeit mit Brecheisen in der Hand. */
    static final int HALTEN_BRECHEISEN = 24;

    /** Block, an dem die Taste gerade gehalten wird (BlockPos ist unveraenderlich). */
    private static @Nullable BlockPos ziel;
    /** Vorgemerkte Suche des Loot-Mods, die waehrend des Haltens zurueckgehalten wird. */
    private static @Nullable Object gehaltenerDruck;
    /**
     * Ticks held so far, and ticks needed. noetig is fixed when the key is pressed.
     */
    private static int gehalten;
    private static int noetig = HALTEN_HAND;
    /** Dieses Halten hat schon ausgeloest. */
    private static boolean ausgeloest;
    /**
     * Whether a pry target is aimed at this tick; this drives crosshair hiding and drawing. vorher
     * is last tick's progress, used for interpolation.
     */
    private static boolean gezielt;
    private static float vorher;

    // Vorgemerkte Suche des Loot-Mods, per Reflexion gelesen; fehlen die Felder, bleiben beide null.
    private static final @Nullable Field QUEUED;
    private static final @Nullable Field QUEUED_INPUT;
    static {
        Field qu = null, qi = null;
        try {
            // The class is loaded without initializing it, so the loot mod's static setup is not
            // triggered from here.
            Class<?> reg = Class.forName(
                    "de.sevendaystocraft.settlements.runtime.client.RuntimeClientRegistration",
                    false, AufzugClient.class.getClassLoader());
            qu = reg.getDeclaredField("lootSearchQueued");
            qi = reg.getDeclaredField("queuedSearchInput");
            qu.setAccessible(true);
            qi.setAccessible(true);
        } catch (RuntimeException | LinkageError | ReflectiveOperationException ignorieren) {
            // Both are cleared even if only the second lookup failed, so the fields are always
            // both set or both null.
            qu = null;
            qi = null;
        }
        QUEUED = qu;
        QUEUED_INPUT = qi;
    }

    private AufzugClient() {
    }

    /** Client-Setup (nur Client). */
    public static void init(IEventBus mod) {
        B7Taste.init(mod);
        mod.addListener(AufzugClient::guiLayers);
        NeoForge.EVENT_BUS.addListener(AufzugClient::onGuiLayer);
        // Lowest priority and receiving cancelled events: the key is seen after other handlers,
        // even if one of them cancelled it.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, AufzugClient::onKey);
        NeoForge.EVENT_BUS.addListener(AufzugClient::tick);
        // Logging out drops any running hold, so it does not carry into the next world.
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut event) -> reset());

        // VR-Greifen an den Schachttueren (siehe PhysikVr); b7_physik ist optional.
        if (ModList.get().isLoaded("b7_physik")) {
            try {
                PhysikVr.init();
            } catch (RuntimeException | LinkageError e) {
                LOG.warn("B7AUFZUG: VR-Greifen nicht verf\u00fcgbar ({})", e.toString());
            }
        }
    }

    public static void tableau(AufzugNet.Tableau daten) {
        // Eben ein Stockwerk gewaehlt: das Tableau nicht sofort wieder oeffnen.
        if (B7Taste.unterdruecken()) {
            return;
        }
        // Offenes Tableau desselben Antriebs auffrischen statt neu oeffnen.
        Minecraft mc = Minecraft.getInstance();
        // Only a tableau of the same drive is refreshed. A different drive replaces the open
        // screen.
        if (mc.gui.screen() instanceof TableauScreen offen && offen.antrieb().equals(daten.antrieb())) {
            offen.auffrischen(daten);
        } else {
            mc.gui.setScreen(new TableauScreen(daten));
        }
    }

    /** Such-Taste des Loot-Mods, sonst die eigene Taste. */
    private static @Nullable KeyMapping eTaste() {
        // Tasten.get returns null when the loot mod's key is not registered; then the own key
        // is used, which may also be null.
        return B7Taste.oder(Tasten.get(B7Selbstbau.FREMDE_TASTE));
    }

    /** Stemmziel unter dem Fadenkreuz: eingebaute Tuer oder Kabinendecke. */
    static @Nullable BlockPos stemmZiel(Minecraft mc) {
        if (mc.level == null || !(mc.hitResult instanceof BlockHitResult bhr) || bhr.getType() != HitResult.Type.BLOCK) {
            return null;
        }
        BlockPos pos = bhr.getBlockPos();
        BlockState bs = mc.level.getBlockState(pos);
        if (bs.is(B7Aufzug.SCHACHTTUER.get())) {
            // A door is a target only while its STUFE is below the pry stage for its TEIL.
            // PhysikVr uses the same rule.
            return bs.getValue(Eig.STUFE) < Eig.stemmStufe(bs.getValue(Eig.TEIL))
                    ? pos.immutable() : null;
        }
        // Kabinendecke: nur bei geschlossener Luke und nicht an Teil B.
        if (bs.is(B7Aufzug.KABINE_DECKE.get()) && bs.getValue(Eig.LUKE) == Eig.Luke.ZU
                && bs.getValue(Eig.TEIL) != Eig.Teil.B) {
            return pos.immutable();
        }
        return null;
    }

    /** Volle Spielwelt ohne offenen Screen. */
    private static boolean spielbar(Minecraft mc) {
        return mc.player != null && mc.level != null && mc.getConnection() != null
                && mc.player.isAlive() && !mc.player.isSpectator()
                && mc.gui.screen() == null && mc.isWindowActive();
    }

    /** Brecheisen in einer der Haende: schnelleres Stemmen. */
    private static int haltezeit(Minecraft mc) {
        return mc.player != null && (mc.player.getMainHandItem().is(B7Aufzug.BRECHEISEN)
                || mc.player.getOffhandItem().is(B7Aufzug.BRECHEISEN)) ? HALTEN_BRECHEISEN : HALTEN_HAND;
    }

    private static void onKey(InputEvent.Key event) {
        KeyMapping taste = eTaste();
        if (taste == null || !taste.matches(event.getKeyEvent())) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // Aktion 0 = losgelassen, 1 = gedrueckt, sonst Wiederholung.
        if (event.getAction() == 0) {
            losgelassen(mc);
        } else if (event.getAction() == 1) {
            // Every new press starts clean, which also clears a triggered flag left from the
            // previous hold.
            reset();
            if (spielbar(mc) && !CoreHalt.belegt()) {
                BlockPos treffer = stemmZiel(mc);
                if (treffer != null) {
                    // Vorgemerkte Suche sofort zurueckhalten, solange gestemmt wird.
                    gehaltenerDruck = druckNehmen();
                    ziel = treffer;
                    gehalten = 0;
                    noetig = haltezeit(mc);
                    inventarUnterdruecken(mc, event);
                }
            }
        } else if (ziel != null || ausgeloest) {
            // Wiederholung beim Halten darf das Inventar nicht oeffnen.
            inventarUnterdruecken(mc, event);
        }
    }

    /** Liegt die Inventartaste auf derselben Taste, deren Klicks verwerfen. */
    private static void inventarUnterdruecken(Minecraft mc, InputEvent.Key event) {
        if (mc.options.keyInventory.matches(event.getKeyEvent())) {
            // Drains every pending inventory click and marks the key as up, so the inventory
            // neither opens now nor on a later check.
            while (mc.options.keyInventory.consumeClick()) {
            }
            mc.options.keyInventory.setDown(false);
        }
    }

    /**
     * Taste los: zuruecksetzen und die zurueckgehaltene Suche wieder vormerken, wenn noch nicht
     * ausgeloest wurde und das Ziel noch anvisiert ist.
     */
    private static void losgelassen(Minecraft mc) {
        // Copies the state first, because reset() clears it.
        BlockPos halteZiel = ziel;
        Object halteDruck = gehaltenerDruck;
        boolean halteAusgeloest = ausgeloest;
        reset();
        // The search is restored only if one was taken and the hold never fired. After prying, the
        // search is dropped.
        if (halteZiel == null || halteAusgeloest || halteDruck == null || !spielbar(mc)) {
            return;
        }
        // The search is restored only while the same target is still aimed at; otherwise it is
        // dropped.
        if (halteZiel.equals(stemmZiel(mc))) {
            druckZurueck(halteDruck);
        }
    }

    private static void tick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Captured before gehalten advances, so zeichnen can interpolate from the last tick to
        // this one.
        vorher = fortschritt();
        gezielt = spielbar(mc) && !CoreHalt.belegt() && stemmZiel(mc) != null;
        if (ziel == null || ausgeloest) {
            return;
        }
        KeyMapping taste = eTaste();
        if (mc.player == null || taste == null) {
            reset();
            return;
        }
        // Taste nicht mehr gedrueckt und kein Screen offen: Halten beenden.
        if (!taste.isDown() && mc.gui.screen() == null) {
            losgelassen(mc);
            return;
        }
        BlockPos treffer = spielbar(mc) ? stemmZiel(mc) : null;
        if (treffer == null || !treffer.equals(ziel)) {
            // Blick weg oder Block weg: Halten abbrechen.
            gehaltenerDruck = null;
            ziel = null;
            gehalten = 0;
            return;
        }
        // With an empty hand it fires on the 60th held tick (3 s), with a crowbar on the 24th.
        // ausgeloest blocks a second send until the next press.
        if (++gehalten >= noetig) {
            ausgeloest = true;
            gehaltenerDruck = null;
            // false marks the held-key path; PhysikVr sends true for its grab.
            ClientPacketDistributor.sendToServer(new AufzugNet.Stemmen(ziel, false));
            LOG.info("B7AUFZUG gehaltenes E: aufstemmen {}", ziel.toShortString());
        }
    }

    private static void reset() {
        ziel = null;
        gehaltenerDruck = null;
        gehalten = 0;
        ausgeloest = false;
        vorher = 0f;
    }

    private static float fortschritt() {
        // Example: 30 of 60 ticks gives 0.5. The result is capped at 1, and is 0 with no target or
        // after firing.
        return ziel == null || ausgeloest ? 0f : Math.min(1f, (float) gehalten / noetig);
    }

    /**
     * Die vorgemerkte Suche des Loot-Mods entnehmen und dort austragen; null, wenn keine vorgemerkt
     * ist oder die Felder fehlen.
     */
    private static @Nullable Object druckNehmen() {
        if (QUEUED == null || QUEUED_INPUT == null) {
            return null;
        }
        try {
            if (!QUEUED.getBoolean(null)) {
                return null;
            }
            Object druck = QUEUED_INPUT.get(null);
            // Both fields are cleared so the loot mod sees nothing queued.
            QUEUED.setBoolean(null, false);
            QUEUED_INPUT.set(null, null);
            return druck;
        } catch (RuntimeException | ReflectiveOperationException ignorieren) {
            return null;
        }
    }

    /** Die entnommene Suche beim Loot-Mod wieder vormerken. */
    private static void druckZurueck(Object druck) {
        if (QUEUED == null || QUEUED_INPUT == null) {
            return;
        }
        try {
            // The input is set before the flag, the reverse of druckNehmen, so the flag never
            // points at a missing input.
            QUEUED_INPUT.set(null, druck);
            QUEUED.setBoolean(null, true);
        } catch (RuntimeException | ReflectiveOperationException ignorieren) {
            // Nicht zurueckzulegen: die Suche entfaellt.
        }
    }

    /** Halteanzeige als Ebene ueber dem Fadenkreuz. */
    private static void guiLayers(RegisterGuiLayersEvent event) {
        event.registerAbove(VanillaGuiLayers.CROSSHAIR, B7Aufzug.id("stemmen"),
                (gfx, deltaTracker) -> zeichnen(gfx, deltaTracker.getGameTimeDeltaPartialTick(false)));
    }

    /** Fadenkreuz ausblenden, solange die Halteanzeige darueber liegt. */
    private static void onGuiLayer(RenderGuiLayerEvent.Pre event) {
        if (gezielt && event.getName().equals(VanillaGuiLayers.CROSSHAIR)) {
            Minecraft mc = Minecraft.getInstance();
            KeyMapping taste = eTaste();
            // The crosshair is hidden only when the prompt overlaps it. Each offset must lie
            // within half the diameter plus 5 px; with d = 24 that is ±17.
            if (taste != null && !mc.gui.hud.isHidden() && mc.gui.screen() == null
                    && Math.abs(CoreHalt.versatzX()) <= groesse(mc, taste.getTranslatedKeyMessage()) / 2 + 5
                    && Math.abs(CoreHalt.versatzY()) <= groesse(mc, taste.getTranslatedKeyMessage()) / 2 + 5) {
                event.setCanceled(true);
            }
        }
    }

    /** Durchmesser der Anzeige aus Einstellung und Tastentext, auf gerade Zahl aufgerundet. */
    private static int groesse(Minecraft mc, Component taste) {
        int laenge = mc.font.width(taste);
        // Example: configured size 48 gives 24. With a key text 10 px wide, ceil(7.5) + 2*2 + 8 =
        // 20, so d = 24. The result is at least 16 and at most 80.
        int d = (int) Math.min(80, Math.max(
                Math.max(16, Math.min(160, CoreHalt.groesse()) / 2), Math.ceil(Math.max(0, laenge) * 0.75) + 2 * dicke() + 8));
        // Rounds odd sizes up to even, for example 23 becomes 24, so d / 2 centres exactly.
        return d + (d & 1);
    }

    /** Halbe Ringdicke aus der Einstellung, mindestens 1. */
    private static int dicke() {
        // Example: the default thickness 4 gives 2. Configured values are capped at 8.
        return Math.max(1, Math.min(8, CoreHalt.dicke()) / 2);
    }

    private static void zeichnen(GuiGraphicsExtractor graphics, float pt) {
        Minecraft mc = Minecraft.getInstance();
        KeyMapping taste = eTaste();
        if (taste == null || !gezielt || mc.gui.hud.isHidden() || mc.gui.screen() != null) {
            return;
        }
        // Progress is blended between the last two ticks by the partial tick pt.
        CoreHalt.zeichnen(graphics,
                graphics.guiWidth() / 2 + CoreHalt.versatzX(),
                graphics.guiHeight() / 2 + CoreHalt.versatzY(),
                Mth.lerp(pt, vorher, fortschritt()),
                taste.getTranslatedKeyMessage(), groesse(mc, taste.getTranslatedKeyMessage()), dicke());
    }
}
