/*
 * Stand-in for the Baidu map SDK's Marker (the map renderer and its servers can't be had here).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A pin at a point; the map view shows it as a clickable image.
 */
public class Marker extends Overlay {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final int zIndex;

    Marker(LatLng position, BitmapDescriptor icon, int zIndex) {
        this.position = position;
        this.icon = icon;
        this.zIndex = zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public int getZIndex() {
        return zIndex;
    }
}
