/*
 * Stand-in for the Baidu location SDK's LocationClientOption (the GPS service is a device/server
 * that can't be had here).
 */
package com.baidu.location;

/**
 * How a {@link LocationClient} reports: the coordinate type ("bd09ll", "gcj02" or "wgs84"; gcj02 by
 * default) and the interval between fixes (below 1000 ms, one fix per start or request).
 */
public class LocationClientOption {
    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
