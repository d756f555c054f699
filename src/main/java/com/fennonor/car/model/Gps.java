package com.fennonor.car.model;

/**
 * The phone's last location fix: GCJ-02 coordinates for the map, WGS-84 coordinates and the
 * accuracy radius (m) for uploads, and the city.
 */
public class Gps {
    private String city;
    private double gcjLat;
    private double gcjLon;
    private double wgLat;
    private double wgLon;
    private float radius;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getGcjLat() {
        return gcjLat;
    }

    public double getGcjLon() {
        return gcjLon;
    }

    public void setGcj(double gcjLat, double gcjLon) {
        this.gcjLat = gcjLat;
        this.gcjLon = gcjLon;
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }

    public void setWg(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
