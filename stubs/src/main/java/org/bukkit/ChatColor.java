package org.bukkit;

/**
 * Stand-in for Bukkit's ChatColor: only the translation of alternate colour codes.
 */
public final class ChatColor {

    private static final String CODES = "0123456789abcdefklmnorx";

    private ChatColor() {
    }

    /**
     * Turns altColorChar followed by a colour or format code into the section sign and that code.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] text = textToTranslate.toCharArray();
        for (int i = 0; i < text.length - 1; i++) {
            if (text[i] == altColorChar && CODES.indexOf(Character.toLowerCase(text[i + 1])) >= 0) {
                text[i] = '\u00a7';
                text[i + 1] = Character.toLowerCase(text[i + 1]);
            }
        }
        return new String(text);
    }

}
