/*
 * Builds and recognises a fixed auth code made of 16 bytes, each 0xFF, in raw and Base64 form.
 */
package com.garvatec.ble.toolbox.protocol;

import android.util.Base64;

import java.util.Arrays;

public class Rk410BleUtil {

    /**
     * Arrays.equals needs the same length and the same bytes, so a null or 15-byte input returns
     * false.
     */
    public static boolean isCommonAuthCode(byte[] authCode) {
        byte[] ffAuthCode = new byte[16];
        for (int i = 0; i < ffAuthCode.length; i++) {
            ffAuthCode[i] = (byte) 0xFF;
        }
        return Arrays.equals(authCode, ffAuthCode);
    }

    public static byte[] createCommonAuthCode() {
        byte[] ffAuthCode = new byte[16];
        for (int i = 0; i < ffAuthCode.length; i++) {
            ffAuthCode[i] = (byte) 0xFF;
        }
        return ffAuthCode;
    }

    public static String createCommonAuthCodeStr() {
        byte[] ffAuthCode = new byte[16];
        for (int i = 0; i < ffAuthCode.length; i++) {
            ffAuthCode[i] = (byte) 0xFF;
        }
        // Base64.DEFAULT wraps lines and ends the output with a newline, so the text is 24
        // characters plus that newline.
        return Base64.encodeToString(ffAuthCode, Base64.DEFAULT);
    }

}
