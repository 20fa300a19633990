package standin;

import java.util.ArrayList;
import java.util.List;

/** Testhilfe: Konsolenzeilen an den Host geben und die Ausgabe dazu lesen. */
public final class Konsolenprobe {
    private Konsolenprobe() {
    }

    public static List<String> eingeben(String... zeilen) {
        int ab = Konsole.ZEILEN.size();
        for (String z : zeilen) {
            Host.befehl(z);
        }
        return new ArrayList<>(Konsole.ZEILEN.subList(ab, Konsole.ZEILEN.size()));
    }

    /** Die erste Ausgabezeile mit dem Kennzeichen, ohne das Kennzeichen; null, wenn keine. */
    public static String erste(List<String> aus, String tag) {
        return aus.stream().filter(z -> z.startsWith("[" + tag + "] ")).map(z -> z.substring(tag.length() + 3))
                .findFirst().orElse(null);
    }

    /** Der Block an einer Stelle, wie "get" ihn zeigt (Id mit Eigenschaften). */
    public static String block(int x, int y, int z) {
        String zeile = erste(eingeben("get " + x + " " + y + " " + z), "block");
        return zeile.split(" ")[3];
    }
}
