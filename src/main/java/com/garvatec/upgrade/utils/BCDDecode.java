package com.garvatec.upgrade.utils;

/**
 * Packed BCD: two decimal digits a byte, the first in the high nibble.
 */
public class BCDDecode {

    /**
     * An odd number of digits gets a leading 0, so 15 IMEI digits give 8 bytes.
     */
    public static byte[] str2Bcd(String digits) {
        if (digits.length() % 2 != 0) {
            digits = "0" + digits;
        }
        byte[] bcd = new byte[digits.length() / 2];
        for (int i = 0; i < bcd.length; i++) {
            int high = Character.digit(digits.charAt(i * 2), 10);
            int low = Character.digit(digits.charAt(i * 2 + 1), 10);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a decimal number: " + digits);
            }
            bcd[i] = (byte) (high << 4 | low);
        }
        return bcd;
    }

    /**
     * Two digits a byte; null gives an empty string.
     */
    public static String bcd2Str(byte[] bcd) {
        if (bcd == null) {
            return "";
        }
        StringBuilder digits = new StringBuilder(bcd.length * 2);
        for (byte b : bcd) {
            digits.append((b >> 4) & 0x0F).append(b & 0x0F);
        }
        return digits.toString();
    }
}
