package io.ralvoza.argopt;

/**
 * Padding helpers for the help text.
 */
class Util {
    /**
     * Returns count spaces.
     */
    static String spaces(int count) {
        return " ".repeat(count);
    }

    /**
     * Pads text on the right with spaces to size characters. A tab counts as one character.
     */
    static String rightFilledString(String text, int size) {
        return text + spaces(size - text.length());
    }
}
