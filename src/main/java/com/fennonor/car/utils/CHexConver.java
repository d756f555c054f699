package com.fennonor.car.utils;

import com.garvatec.ble.HexString;

import java.util.Arrays;

/**
 * The app's name for the hex helpers of the Bluetooth library: two upper-case digits a byte, no
 * separators.
 */
public class CHexConver {

    public static byte[] hexStr2Bytes(String hex) {
        return HexString.hexToBytes(hex);
    }

    /**
     * Hex of the first len bytes.
     */
    public static String byte2HexStr(byte[] b, int len) {
        return HexString.bytesToHex(Arrays.copyOf(b, len));
    }
}
