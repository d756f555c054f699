/*
 * Stand-in for the Baidu map SDK's MapStatusUpdateFactory (the map renderer and its servers can't be had here).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status, null, 0, 0);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(new MapStatus(null, zoom), null, 0, 0);
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(new MapStatus(target, Float.NaN), null, 0, 0);
    }

    /** Centres on the bounds at the largest zoom that shows them whole on the map. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate(null, bounds, 0, 0);
    }

    /** Same, fitting the bounds into an area of the given width and height in pixels. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        return new MapStatusUpdate(null, bounds, width, height);
    }
}
