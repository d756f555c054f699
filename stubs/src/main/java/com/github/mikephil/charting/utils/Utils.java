/*
 * Stand-in for MPAndroidChart's Utils (not served by any registry).
 */
package com.github.mikephil.charting.utils;

import android.os.Build;

public class Utils {

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
