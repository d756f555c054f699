/*
 * Stand-in for the Baidu map SDK's PolylineOptions (the map renderer and its servers can't be had here).
 */
package com.baidu.mapapi.map;

import android.graphics.Color;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();
    private int color = Color.BLACK;
    private int width = 5;
    private boolean dotted;

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        // Any number of points is accepted here; the SDK throws IllegalArgumentException for fewer
        // than two.
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions dottedLine(boolean dotted) {
        this.dotted = dotted;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Polyline(points, color, width, dotted);
    }
}
