/*
 * Stand-in for the Baidu map SDK's Polyline (the map renderer and its servers can't be had here).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * A line through points; the map view draws it.
 */
public class Polyline extends Overlay {
    private final List<LatLng> points;
    private final int color;
    private final int width;
    private final boolean dotted;

    Polyline(List<LatLng> points, int color, int width, boolean dotted) {
        this.points = points;
        this.color = color;
        this.width = width;
        this.dotted = dotted;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }

    public boolean isDottedLine() {
        return dotted;
    }
}
