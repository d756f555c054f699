/*
 * Stand-in for the Baidu map SDK's InfoWindow (the map renderer and its servers can't be had here).
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * A view shown above a point, yOffset pixels higher.
 */
public class InfoWindow {
    final View view;
    final LatLng position;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
