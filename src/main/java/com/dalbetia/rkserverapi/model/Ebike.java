/*
 * Holds one e-bike's last report: identity, odometer, battery, online flag, lock state, fault
 * code, report time and position. Codes stay as ints, and the odometer and times stay as text, so
 * callers must format or parse them themselves.
 */
package com.dalbetia.rkserverapi.model;

/**
 * A fleet e-bike on the map. status: 0 locked, 1 unlocked, 2 P, 3 D; source: 0 GPS, 1 cell;
 * fault is hex text, all zeros when there is none.
 */
public class Ebike {
    private String ccuSn;
    private String createTime;
    /**
     * Text, not a number: a caller that does arithmetic on the distance must parse it first.
     */
    private String odo;
    private int battery;
    private boolean online;
    /**
     * Only 0 to 3 have a meaning here; any other value is stored unchanged.
     */
    private int status;
    private String fault;
    private String reportTime;
    /**
     * Tells which method produced lat and lon.
     */
    private int source;
    /**
     * Plain doubles, 0.0 when a report carries no position, which looks the same as a real fix at
     * 0,0.
     */
    private double lat;
    private double lon;

    public String getCcuSn() {
        return ccuSn;
    }

    public void setCcuSn(String ccuSn) {
        this.ccuSn = ccuSn;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOdo() {
        return odo;
    }

    public void setOdo(String odo) {
        this.odo = odo;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFault() {
        return fault;
    }

    public void setFault(String fault) {
        this.fault = fault;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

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
