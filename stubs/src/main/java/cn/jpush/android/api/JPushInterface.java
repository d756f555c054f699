/*
 * Stand-in for the JPush SDK's JPushInterface: the push service can't be had here, so nothing is
 * ever pushed; the alias the app registers is kept.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;

    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context context) {
    }

    /** Keeps the alias; the sequence number only tells the real SDK's answers apart. */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    /** The alias last set, or null. */
    public static String getAlias() {
        return alias;
    }
}
