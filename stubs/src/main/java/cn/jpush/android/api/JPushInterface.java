/*
 * Stand-in for the JPush SDK's JPushInterface: the push service can't be had here, so nothing is
 * ever pushed (a test may send the broadcast a pushed message would bring); the alias the app
 * registers is kept.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** The broadcast the push service sends the app for each message pushed to it. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** The message's extra fields, a JSON object. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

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
