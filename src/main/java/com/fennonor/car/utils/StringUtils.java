package com.fennonor.car.utils;

/**
 * Text helpers.
 */
public class StringUtils {

    /**
     * Pads the text on the left with the pad text up to size characters; "8" to size 2 with "0"
     * gives "08". Longer text is kept as is.
     */
    public static String leftPad(String str, int size, String padStr) {
        int pads = size - str.length();
        StringBuilder builder = new StringBuilder();
        while (builder.length() < pads) {
            builder.append(padStr);
        }
        builder.setLength(Math.max(pads, 0));
        return builder.append(str).toString();
    }
}
