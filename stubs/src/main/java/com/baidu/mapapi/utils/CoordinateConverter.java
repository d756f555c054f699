/*
 * Stand-in for the Baidu map SDK's CoordinateConverter (the map SDK can't be had here).
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import standin.geo.Datums;

/**
 * Converts a point to the map's coordinates (BD-09): from GPS (WGS-84) it applies both datum shifts.
 */
public class CoordinateConverter {
    private CoordType from;
    private LatLng coord;

    public enum CoordType {
        GPS
    }

    public CoordinateConverter from(CoordType from) {
        this.from = from;
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        this.coord = coord;
        return this;
    }

    /** The converted point; a point of no known type is returned as it is. */
    public LatLng convert() {
        if (coord == null || from != CoordType.GPS) {
            return coord;
        }
        double[] bd = Datums.wgsToBd(coord.latitude, coord.longitude);
        return new LatLng(bd[0], bd[1]);
    }
}
