/*
 * Carries one ride as twelve text fields: its day, start and end times, distance, duration, start
 * and end coordinates, top and average speed, and the vehicle's CCU serial number. Nothing is
 * parsed or checked, so callers convert numbers and coordinates themselves, and any field may be
 * null. RideRecordDB declares the same twelve fields under the same names, so copying between the
 * two is a one-to-one set of each property.
 */
package com.dalbetia.rkserverapi.model;

/**
 * One ride. day is "yyyy-MM-dd", the times are "yyyy-MM-dd HH:mm:ss"; every value is text.
 */
public class RideRecord {
    private String day;
    private String startTime;
    private String endTime;
    /**
     * Distance as text; it is read and written unchanged, so it is parsed only where arithmetic is
     * done on it.
     */
    private String mileage;
    /**
     * Duration is stored on its own beside the start and end times, so the two can disagree and
     * nothing here reconciles them.
     */
    private String totalTime;
    /**
     * Each end is split into lon and lat strings, whereas EbikeUser holds a position as doubles,
     * so moving a point between the two needs parsing.
     */
    private String startLon;
    private String startLat;
    private String endLon;
    private String endLat;
    private String highestSpeed;
    private String averageSpeed;
    /**
     * Names the vehicle the ride belongs to, the same kind of key TodayPowerStatistics and
     * TodaySpeedStatistics hold in their ccuSn field.
     */
    private String ccuSn;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getStartLon() {
        return startLon;
    }

    public void setStartLon(String startLon) {
        this.startLon = startLon;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getEndLon() {
        return endLon;
    }

    public void setEndLon(String endLon) {
        this.endLon = endLon;
    }

    public String getEndLat() {
        return endLat;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public String getHighestSpeed() {
        return highestSpeed;
    }

    public void setHighestSpeed(String highestSpeed) {
        this.highestSpeed = highestSpeed;
    }

    public String getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(String averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public String getCcuSn() {
        return ccuSn;
    }

    public void setCcuSn(String ccuSn) {
        this.ccuSn = ccuSn;
    }
}
