/*
 * Stand-in for the Baidu map SDK's GeoCoder (the map search servers can't be had here).
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

import standin.geo.Datums;
import standin.geo.Places;

/**
 * Reverse geocoding from the point alone: the nearest known city (see {@link Places}) gives the
 * province and city, the address is those followed by the point, and the description is the
 * distance from the city centre. A point in no known city is not found. The answer reaches the
 * listener on the main thread, as the server's would.
 */
public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = answer(option.location);
        handler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }

    /** The point is in map coordinates (BD-09); the gazetteer's centres are WGS-84. */
    private static ReverseGeoCodeResult answer(LatLng point) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = point;
        Places.City city = point == null ? null : Places.nearest(point.latitude, point.longitude);
        if (city == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        String region = city.region();
        double[] centre = Datums.wgsToBd(city.lat, city.lon);
        double km = Datums.distance(point.latitude, point.longitude, centre[0], centre[1]) / 1000;
        result.address = Places.address(region, point.latitude, point.longitude);
        result.sematicDescription = String.format(Locale.US, "距%s中心%.1f公里", city.fullName(), km);
        result.addressDetail.countryName = "中国";
        result.addressDetail.province = city.province;
        result.addressDetail.city = city.fullName();

        PoiInfo here = new PoiInfo();
        here.name = result.sematicDescription;
        here.address = result.address;
        here.location = point;
        PoiInfo cityCentre = new PoiInfo();
        cityCentre.name = city.fullName() + "中心";
        cityCentre.address = region;
        cityCentre.location = new LatLng(centre[0], centre[1]);
        result.poiList.add(here);
        result.poiList.add(cityCentre);
        return result;
    }
}
