/*
 * Stand-in for the Baidu map SDK's SDKInitializer (the map SDK's renderer and servers can't be had
 * here).
 */
package com.baidu.mapapi;

import android.content.Context;

/**
 * The stand-in map needs no native library or key, so there is nothing to load.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
