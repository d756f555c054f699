/*
 * Stand-in for Utils of the old, support-library generation of AndroidUtilCode (only the AndroidX
 * generation is served).
 */
package com.blankj.utilcode.util;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand.
 */
public final class Utils {
    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new NullPointerException("Utils.init has not been called");
        }
        return context;
    }
}
