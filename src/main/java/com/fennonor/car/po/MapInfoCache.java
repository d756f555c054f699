/*
 * Plain in-memory holder, not a Realm object, for the map screen's state: the list of stores, the
 * current city, the centre point and the zoom level, each set and read through simple accessors.
 */
package com.fennonor.car.po;

import com.baidu.mapapi.model.LatLng;
import com.dalbetia.rkserverapi.model.EbikeStore;

import java.util.List;

public class MapInfoCache {
    private List<EbikeStore> ebikeStoreList;
    private String currentCity;
    private LatLng centerLatLng;
    /**
     * Reads as 0 until it is set.
     */
    private float zoom;

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public List<EbikeStore> getEbikeStoreList() {
        return ebikeStoreList;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show
     * through this cache.
     */
    public void setEbikeStoreList(List<EbikeStore> ebikeStoreList) {
        this.ebikeStoreList = ebikeStoreList;
    }

    public LatLng getCenterLatLng() {
        return centerLatLng;
    }

    public void setCenterLatLng(LatLng centerLatLng) {
        this.centerLatLng = centerLatLng;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }
}
