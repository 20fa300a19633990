// Stand-in for Brigadier's StringReader: a cursor over the command text, read word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public void skip() { cursor++; }

    // Liest bis zum naechsten Leerzeichen oder zum Ende.
    public String readWord() {
        int start = cursor;
        while (canRead() && string.charAt(cursor) != ' ') cursor++;
        return string.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException {
        String w = readWord();
        if (w.isEmpty()) throw new CommandSyntaxException("Expected integer");
        try {
            return Integer.parseInt(w);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid integer '" + w + "'");
        }
    }
}
