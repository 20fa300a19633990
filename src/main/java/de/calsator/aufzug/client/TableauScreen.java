/*
 * Builds and draws the cabin panel from one Tableau snapshot and turns each button press into a
 * Wahl packet for the drive at daten.antrieb(). auffrischen swaps in a new snapshot and rebuilds
 * the widgets, so init derives every label and enabled state from the current data. The
 * background, the status text and all buttons are placed from the same centred origin and hoehe().
 * keyPressed, keyReleased and tick share the bereit flag so that the close key cannot close the
 * panel until it has been let go.
 */
package de.calsator.aufzug.client;

import de.calsator.aufzug.logik.B7Selbstbau;
import de.calsator.aufzug.net.AufzugNet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * Das Tableau in der Kabine: je eine Taste pro Etage sowie Tuer auf, Tuer zu
 * und Alarm. Jede Taste verschickt eine Wahl an den Server.
 */
public final class TableauScreen extends Screen {
    /**
     * Panel width in pixels; every drawing and layout method centres on it with (width - W) / 2.
     */
    private static final int W = 196;

    private AufzugNet.Tableau daten;
    private final List<Button> tasten = new ArrayList<>();
    private boolean bereit;

    TableauScreen(AufzugNet.Tableau daten) {
        super(Component.translatable("gui.b7_aufzug.tableau.titel"));
        this.daten = daten;
    }

    BlockPos antrieb() {
        return daten.antrieb();
    }

    /**
     * rebuildWidgets runs init again, so the buttons and their enabled states follow the new data.
     */
    void auffrischen(AufzugNet.Tableau daten) {
        this.daten = daten;
        rebuildWidgets();
    }

    /**
     * Floors -2 to 0 get their own translation key, for example -1 uses gui.b7_aufzug.etage.-1;
     * any other number, such as 3, is shown as plain digits.
     */
    static Component etage(int zahl) {
        return zahl >= -2 && zahl <= 0
                ? Component.translatable("gui.b7_aufzug.etage." + zahl)
                : Component.literal(Integer.toString(zahl));
    }

    private int hoehe() {
        // The header is 58 pixels, each row of two floor buttons is 22 and the door row is 26; 5
        // floors give 3 rows and 58 + 66 + 26 = 150.
        return 58 + (daten.etagen().length + 1) / 2 * 22 + 26;
    }

    @Override
    protected void init() {
        tasten.clear();
        int links = (width - W) / 2;
        int oben = (height - hoehe()) / 2;
        int n = daten.etagen().length;
        // Rounds up so that an odd count gets a half-filled row; 5 floors need 3 rows.
        int reihen = (n + 1) / 2;
        boolean aktiv = daten.strom() && !daten.kaputt();
        // erste Etage unten links, die weiteren paarweise darueber
        for (int i = 0; i < n; i++) {
            final int etage = i;
            // Rows count from the top, so index 0 lands in the last row: with 5 floors, i = 0 and
            // 1 share row 2, and i = 4 sits alone on the left of row 0.
            int reihe = reihen - 1 - i / 2;
            int spalte = i % 2;
            Button k = Button.builder(etage(daten.etagen()[i]), p -> senden(etage))
                    .bounds(links + 38 + spalte * 64, oben + 44 + reihe * 22, 56, 20)
                    .build();
            // hier is compared with the array index i, not with the floor number printed on the
            // button.
            k.active = aktiv && i != daten.hier(); // aktuelle Etage gesperrt
            tasten.add(addRenderableWidget(k));
        }
        // The door and alarm row starts 4 pixels below the last floor row.
        int y = oben + 44 + reihen * 22 + 4;
        Button auf = Button.builder(Component.translatable("gui.b7_aufzug.tableau.tuer_auf"),
                p -> senden(-1)).bounds(links + 8, y, 60, 20).build();
        Button zu = Button.builder(Component.translatable("gui.b7_aufzug.tableau.tuer_zu"),
                p -> senden(-2)).bounds(links + 70, y, 60, 20).build();
        Button ton = Button.builder(Component.translatable("gui.b7_aufzug.tableau.alarm"),
                p -> senden(-3)).bounds(links + 132, y, 56, 20).build();
        // Tuertasten nur mit Strom und intaktem Aufzug, Alarm geht immer
        auf.active = aktiv;
        zu.active = aktiv;
        addRenderableWidget(auf); // Reihenfolge = Tab-Reihenfolge
        addRenderableWidget(zu);
        addRenderableWidget(ton);
    }

    /**
     * ziel is either a floor index or -1, -2 or -3 for door open, door close and alarm; the value
     * returned by B7Taste.gewaehlt is what gets sent, and it also decides whether the panel
     * closes.
     */
    private void senden(int ziel) {
        int w = B7Taste.gewaehlt(ziel);
        ClientPacketDistributor.sendToServer(new AufzugNet.Wahl(daten.antrieb(), w));
        // Schliessen nur bei einer Etagenwahl, Tuer- und Alarmtasten lassen das Tableau offen
        if (w >= 0) onClose();
    }

    /**
     * Takes the same send path as the buttons and always reports the input as handled.
     */
    public boolean druecken(int taste) {
        senden(taste);
        return true;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mausX, int mausY, float dtPartiell) {
        int links = (width - W) / 2;
        int oben = (height - hoehe()) / 2;
        g.fill(links - 1, oben - 1, links + W + 1, oben + hoehe() + 1, 0xFF0B0D10);
        g.fill(links, oben, links + W, oben + hoehe(), 0xF0303438);
        g.fill(links + 6, oben + 6, links + W - 6, oben + 36, 0xFF101314); // Anzeige
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mausX, int mausY, float dtPartiell) {
        super.extractRenderState(g, mausX, mausY, dtPartiell);
        int links = (width - W) / 2;
        int oben = (height - hoehe()) / 2;
        MutableComponent zeile;
        int farbe;
        // Checks run in order: defect, then missing power, then travel. A broken car without power
        // therefore still reads as defect.
        if (daten.kaputt()) {
            zeile = Component.translatable("gui.b7_aufzug.tableau.defekt");
            farbe = 0xFFFF6B5E;
        } else if (!daten.strom()) {
            zeile = Component.translatable("gui.b7_aufzug.tableau.kein_strom");
            farbe = 0xFFFF6B5E;
        } else if (daten.faehrt()) {
            zeile = Component.translatable("gui.b7_aufzug.tableau.faehrt");
            farbe = 0xFFFFB347;
        } else {
            int hier = daten.hier();
            // An index outside the floor array shows a dash instead of a floor name.
            Component wo = hier >= 0 && hier < daten.etagen().length
                    ? etage(daten.etagen()[hier]) : Component.literal("–");
            zeile = Component.translatable("gui.b7_aufzug.tableau.bereit", wo);
            farbe = 0xFFFF7A1A;
        }
        g.centeredText(font, title, width / 2, oben + 10, 0xFFE8E8E8);
        g.centeredText(font, zeile, width / 2, oben + 22, farbe);
        // The hint is drawn 4 pixels below the panel, outside the area painted by
        // extractBackground.
        int yHinweis = oben + hoehe();
        g.centeredText(font,
                Component.translatable("gui.b7_aufzug.tableau.hinweis",
                        B7Taste.tableauText(B7Selbstbau.FREMDE_TASTE)),
                width / 2, yHinweis + 4, 0xFF8C949C);
    }

    // Die Durchsuchen-Taste schliesst das Tableau, aber erst nachdem sie nach
    // dem Oeffnen einmal losgelassen wurde.
    @Override
    public boolean keyPressed(KeyEvent ereignis) {
        KeyMapping zuTaste = B7Taste.tableauTaste(B7Selbstbau.FREMDE_TASTE);
        // With a null mapping there is no close key, so the event falls through to the default
        // handling.
        if (bereit && zuTaste != null && zuTaste.matches(ereignis)) {
            onClose();
            return true;
        }
        return super.keyPressed(ereignis);
    }

    @Override
    public boolean keyReleased(KeyEvent ereignis) {
        KeyMapping zuTaste = B7Taste.tableauTaste(B7Selbstbau.FREMDE_TASTE);
        // Any release of the mapped key enables closing, including a release that follows a press
        // made after the panel opened.
        if (zuTaste != null && zuTaste.matches(ereignis)) bereit = true;
        return super.keyReleased(ereignis);
    }

    @Override
    public void tick() {
        super.tick();
        if (!bereit) {
            KeyMapping zuTaste = B7Taste.tableauTaste(B7Selbstbau.FREMDE_TASTE);
            // Also enables closing when the key is already up, because no release event would
            // arrive in that case; a null mapping enables it at once.
            if (zuTaste == null || !zuTaste.isDown()) bereit = true;
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false; // Kabinenfahrt in Echtzeit
    }
}
