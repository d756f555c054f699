/*
 * Stand-in for the Baidu map SDK's DistrictResult (the map search servers can't be had here).
 */
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * The border of a district, as rings of points (null when not found).
 */
public class DistrictResult extends SearchResult {
    List<List<LatLng>> polylines;

    DistrictResult() {
    }

    public List<List<LatLng>> getPolylines() {
        return polylines;
    }
}
