package com.videogo.util;

/**
 * Character rules for passwords: a password made of one repeated character, or of digits only, or
 * of letters only, is too weak.
 */
public final class ValidateUtil {

    private ValidateUtil() {
    }

    /** True when the text is not empty and every character equals the first. */
    public static boolean isSameCharacters(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 1; i < text.length(); i++) {
            if (text.charAt(i) != text.charAt(0)) {
                return false;
            }
        }
        return true;
    }

    /** True when the text is not empty and holds only the digits 0-9. */
    public static boolean isAllDigits(String text) {
        return text != null && text.matches("[0-9]+");
    }

    /** True when the text is not empty and holds only the letters a-z and A-Z. */
    public static boolean isAllLetters(String text) {
        return text != null && text.matches("[a-zA-Z]+");
    }
}
