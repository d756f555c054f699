/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate (the map renderer and its servers can't be had here).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

/**
 * A change of the map status, made by {@link MapStatusUpdateFactory}.
 */
public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, int width, int height) {
        this.status = status;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    /** The status after this change, on a map of the given size in pixels. */
    MapStatus apply(MapStatus current, int mapWidth, int mapHeight) {
        if (bounds != null) {
            return new MapStatus(bounds.getCenter(), Projection.fitZoom(bounds,
                    width > 0 ? width : mapWidth, height > 0 ? height : mapHeight));
        }
        return new MapStatus(status.target != null ? status.target : current.target,
                Float.isNaN(status.zoom) ? current.zoom : status.zoom);
    }
}
