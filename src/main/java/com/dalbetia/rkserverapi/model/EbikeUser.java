/*
 * Plain latitude and longitude holder; both doubles read 0.0 until set, so an unset position looks
 * like the point 0,0.
 */
package com.dalbetia.rkserverapi.model;

/**
 * A user position on the map.
 */
public class EbikeUser {
    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
