// Stand-in host: die Ausgabe der Konsole. Jede Zeile traegt ein Kennzeichen wie [chat] oder [overlay].
package standin;

import java.util.ArrayList;
import java.util.List;

public final class Konsole {
    /** Alle bisher gemeldeten Zeilen, fuer Tests. */
    public static final List<String> ZEILEN = new ArrayList<>();

    private Konsole() {
    }

    public static synchronized void melde(String tag, String text) {
        String zeile = "[" + tag + "] " + text;
        ZEILEN.add(zeile);
        System.out.println(zeile);
    }
}
