// Stand-in for Minecraft's MutableComponent (net.minecraft.network.chat): ein Text, an den man anhaengen kann.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    enum Art { LITERAL, UEBERSETZT, TASTE }

    private final Art art;
    private final String text;
    private final Object[] args;
    private final List<Component> anhang = new ArrayList<>();

    MutableComponent(Art art, String text, Object[] args) {
        this.art = art;
        this.text = text;
        this.args = args;
    }

    public MutableComponent append(Component c) {
        anhang.add(c);
        return this;
    }

    public MutableComponent append(String s) {
        return append(Component.literal(s));
    }

    /** Die Textausgabe kennt keine Farben; der Stil aendert sie nicht. */
    public MutableComponent withStyle(ChatFormatting f) {
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(switch (art) {
            case LITERAL -> text;
            case TASTE -> KeybindResolver.resolver.apply(text);
            case UEBERSETZT -> formatieren(Language.get(text), args);
        });
        for (Component c : anhang) sb.append(c.getString());
        return sb.toString();
    }

    /** Setzt die Argumente fuer %s und %1$s ein; %% wird zu %. */
    static String formatieren(String muster, Object[] args) {
        StringBuilder sb = new StringBuilder();
        int naechstes = 0;
        for (int i = 0; i < muster.length(); i++) {
            char c = muster.charAt(i);
            if (c != '%' || i + 1 >= muster.length()) {
                sb.append(c);
                continue;
            }
            int j = i + 1;
            while (j < muster.length() && Character.isDigit(muster.charAt(j))) j++;
            if (muster.charAt(i + 1) == '%') {
                sb.append('%');
                i++;
            } else if (muster.charAt(j) == 's' && j == i + 1) {
                sb.append(arg(args, naechstes++));
                i = j;
            } else if (j + 1 < muster.length() && muster.charAt(j) == '$' && muster.charAt(j + 1) == 's') {
                sb.append(arg(args, Integer.parseInt(muster.substring(i + 1, j)) - 1));
                i = j + 1;
            } else {
                // A % before any other character is copied as is, where Minecraft rejects the
                // whole pattern.
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String arg(Object[] args, int i) {
        // An argument index outside args gives empty text here; in Minecraft a bad index makes the
        // whole translation show its raw pattern.
        if (i < 0 || i >= args.length) return "";
        return args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
    }

    @Override
    public String toString() {
        return getString();
    }
}
