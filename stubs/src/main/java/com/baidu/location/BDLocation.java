/*
 * Stand-in for the Baidu location SDK's BDLocation (the GPS service is a device/server that can't be
 * had here).
 */
package com.baidu.location;

/**
 * One fix, in the coordinate type the client's option asked for.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String city;

    BDLocation(double latitude, double longitude, float radius, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    /** The city as the SDK names it (e.g. "杭州市"), or null outside the known cities. */
    public String getCity() {
        return city;
    }
}
