/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (the map renderer and its servers can't be had here).
 */
package com.baidu.mapapi.map;

/**
 * An image for the map, kept as the resource it comes from.
 */
public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    /** Holds no bitmap, so there is nothing to free. */
    public void recycle() {
    }
}
