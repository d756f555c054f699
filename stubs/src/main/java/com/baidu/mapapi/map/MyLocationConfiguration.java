/*
 * Stand-in for the Baidu map SDK's MyLocationConfiguration (the map renderer and its servers can't be had here).
 */
package com.baidu.mapapi.map;

/**
 * How the location layer looks: its mode, its icon (null for a plain dot) and the colours of the
 * accuracy circle.
 */
public class MyLocationConfiguration {
    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;
    public final int accuracyCircleFillColor;
    public final int accuracyCircleStrokeColor;

    public enum LocationMode {
        NORMAL
    }

    public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection,
                                   BitmapDescriptor customMarker, int accuracyCircleFillColor,
                                   int accuracyCircleStrokeColor) {
        this.locationMode = locationMode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
        this.accuracyCircleFillColor = accuracyCircleFillColor;
        this.accuracyCircleStrokeColor = accuracyCircleStrokeColor;
    }
}
