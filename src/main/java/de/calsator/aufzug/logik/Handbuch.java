package de.calsator.aufzug.logik;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.WrittenBookItem;
import net.minecraft.world.item.component.WrittenBookContent;

/**
 * Das Handbuch zur Aufzugsanlage.
 *
 * <p>Es ist ein beschriebenes Buch ({@link WrittenBookItem}) in schwarzer
 * Schrift. Der Inhalt liegt nicht hier, sondern in der Sprachdatei, nach
 * Seiten getrennt.
 */
public final class Handbuch {
    /** Die Seiten in ihrer Reihenfolge. */
    private static final String[] SEITEN = {
            "titel", "teile",
            "triebwerk", "schacht", "tuer",
            "tableau", "kabine", "schrank", "strom", "ohne_strom",
            "stoerung",
            "bauen", "bauen2", "bauen3", "bauen4", "bauen5",
            "rezepte", "rezepte2", "rezepte3", "rezepte4",
            "hilfe"
    };

    private Handbuch() {}

    public static Item create(Item.Properties properties) {
        List<Filterable<Component>> seiten = new ArrayList<>();
        // The same key component is passed as the argument of every page's translation.
        Component taste = Aufzug.eTaste();
        // Exactly one of "strom" and "ohne_strom" is kept, so the book has 20 pages from the 21
        // entries.
        for (String seite : SEITEN) {
            // Je nach Stromwelt nur eine der beiden Stromseiten
            if (seite.equals("strom") && !StromHilfe.MIT_STROM) continue;
            if (seite.equals("ohne_strom") && StromHilfe.MIT_STROM) continue;
            seiten.add(Filterable.passThrough(
                    Component.translatable("book.b7_aufzug.handbuch." + seite, taste)
                            .withStyle(ChatFormatting.BLACK)));
        }

        // The title is empty, generation 0 is an original, and the pages are marked as already
        // resolved.
        WrittenBookContent inhalt = new WrittenBookContent(
                Filterable.passThrough(""), "Block 7", 0, seiten, true);

        // The content is a default component of the item, so every stack of this item carries the
        // whole book.
        return new WrittenBookItem(properties
                .rarity(Rarity.UNCOMMON)
                .component(DataComponents.WRITTEN_BOOK_CONTENT, inhalt));
    }
}
