package com.garvatec.ble;

import android.util.Log;

import java.util.Locale;

/**
 * Logging of the ble library under one tag. Debug lines are written only while DEBUG is set.
 */
public class BleLog {
    public static final String TAG = "RkBle";

    private static volatile boolean DEBUG = false;

    public static boolean isDEBUG() {
        return DEBUG;
    }

    public static void setDEBUG(boolean debug) {
        DEBUG = debug;
    }

    /**
     * Formats like String.format and logs at debug level.
     */
    public static void d(String format, Object... args) {
        if (DEBUG) {
            Log.d(TAG, String.format(Locale.US, format, args));
        }
    }

    public static void e(Throwable tr, String format, Object... args) {
        Log.e(TAG, String.format(Locale.US, format, args), tr);
    }
}
