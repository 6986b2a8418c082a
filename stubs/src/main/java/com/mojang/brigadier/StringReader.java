// Stand-in for Brigadier's StringReader (com.mojang:brigadier), plain working replacement.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public StringReader(StringReader other) {
        this.string = other.string;
        this.cursor = other.cursor;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public int getTotalLength() {
        return string.length();
    }

    public boolean canRead(int length) {
        return cursor + length <= string.length();
    }

    public boolean canRead() {
        return canRead(1);
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) {
            skip();
        }
        return string.substring(start, cursor);
    }

    /** Reads up to the next space (or the end). */
    private String readToken() {
        int start = cursor;
        while (canRead() && peek() != ' ') {
            skip();
        }
        return string.substring(start, cursor);
    }

    /**
     * Takes everything up to the next space as the number, so "12x" fails as invalid; Brigadier
     * reads only digits, '.' and '-', returning 12.
     */
    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String text = readToken();
        if (text.isEmpty()) {
            throw BuiltInExceptions.READER_EXPECTED_INT.create();
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            cursor = start;
            throw BuiltInExceptions.READER_INVALID_INT.create(text);
        }
    }

    /**
     * Reads an unquoted token; Brigadier reads a possibly quoted string here.
     */
    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        String text = readToken();
        if (text.isEmpty()) {
            throw BuiltInExceptions.READER_EXPECTED_BOOL.create();
        }
        if (text.equals("true")) {
            return true;
        }
        if (text.equals("false")) {
            return false;
        }
        cursor = start;
        throw BuiltInExceptions.READER_INVALID_BOOL.create(text);
    }
}
