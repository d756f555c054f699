/*
 * Stand-in for the Baidu map SDK's DistanceUtil (the map SDK can't be had here).
 */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import standin.geo.Datums;

public class DistanceUtil {

    /** Great-circle distance between two points, in metres. */
    public static double getDistance(LatLng p1, LatLng p2) {
        return Datums.distance(p1.latitude, p1.longitude, p2.latitude, p2.longitude);
    }
}
