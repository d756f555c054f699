/*
 * Stand-in for the Baidu map SDK's DistrictSearch (the map search servers can't be had here).
 */
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.geo.Datums;
import standin.geo.Places;

/**
 * A city's border from its name alone: a ring of {@link #RING_POINTS} points {@link #RADIUS_METERS}
 * around the centre of the known city (see {@link Places}), in map coordinates (BD-09). An unknown
 * city is not found. The answer reaches the listener on the main thread.
 */
public class DistrictSearch {
    static final int RING_POINTS = 36;
    static final double RADIUS_METERS = 25000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetDistricSearchResultListener listener;
    private boolean destroyed;

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchDistrict(DistrictSearchOption option) {
        DistrictResult result = new DistrictResult();
        Places.City city = Places.byName(option.cityName);
        if (city == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            double[] centre = Datums.wgsToBd(city.lat, city.lon);
            double dLat = Math.toDegrees(RADIUS_METERS / 6371008.8);
            double dLon = dLat / Math.cos(Math.toRadians(centre[0]));
            List<LatLng> ring = new ArrayList<>();
            for (int i = 0; i <= RING_POINTS; i++) {
                double a = 2 * Math.PI * i / RING_POINTS;
                ring.add(new LatLng(centre[0] + dLat * Math.sin(a), centre[1] + dLon * Math.cos(a)));
            }
            result.polylines = Collections.singletonList(ring);
        }
        handler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetDistrictResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
