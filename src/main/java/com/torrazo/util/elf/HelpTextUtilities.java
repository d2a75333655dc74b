package com.torrazo.util.elf;

/**
 * Lays out help text for the console: words are wrapped into lines of at most 80 characters.
 */
class HelpTextUtilities {

    private static final int LINE_WIDTH = 80;

    private HelpTextUtilities() {
    }

    static String formatHelpText(String text) {
        StringBuilder result = new StringBuilder();
        int lineLength = 0;
        for (String word : text.trim().split("\\s+")) {
            if (lineLength > 0 && lineLength + 1 + word.length() > LINE_WIDTH) {
                result.append('\n');
                lineLength = 0;
            } else if (lineLength > 0) {
                result.append(' ');
                lineLength++;
            }
            result.append(word);
            lineLength += word.length();
        }
        return result.toString();
    }
}
