/*
 * Stand-in for the Baidu map SDK's Overlay (the map renderer and its servers can't be had here).
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Something drawn on the map, with the caller's extra data.
 */
public abstract class Overlay {
    private Bundle extraInfo;

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
