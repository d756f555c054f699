/*
 * Holds a vehicle's latest reported status: position, report and location times, satellite count,
 * connection and power flags, and several quantities that arrive as hexadecimal strings. For
 * totalMiles, remainCapacity, soh and currentCarStatus, a matching int getter parses the string
 * with radix 16, stores the result in its int field and returns it. So whenever the string is
 * non-empty it wins over any value given to the int setter. When the string is null or empty, the
 * getter returns the int field unchanged, which is 0 if nothing set it.
 */
package com.dalbetia.rkserverapi.model;

import android.text.TextUtils;

/**
 * ClassName: CurrentCarStatus <br>
 * Function: 车辆当前状态相关数据
 */
public class CurrentCarStatus {

    /**
     * Hexadecimal text; getTotalMilesValue turns it into totalMilesValue.
     */
    private String totalMiles;
    /**
     * Already numeric, so unlike totalMiles it needs no parsing.
     */
    private double todayMiles;
    private String fault;
    private double lon;
    private double lat;
    private String lastReportTime;
    private String lastLocationTime;
    private int gpsSatellite;
    /**
     * Hexadecimal status word; getLockStatus keeps only its lowest three bits.
     */
    private String currentCarStatus;
    private int lockStatus;
    private int onlineStatus;
    private int outElecStatus;
    private int rs485Status;
    private int locationType;
    private String horizontalAccuracy;

    /**
     * Hexadecimal text converted by getSohValue.
     */
    private String soh;
    private int sohValue;
    private int totalMilesValue;
    private String remainCapacity;
    private int remainCapacityValue;

    /**
     * Reparses on every call. For example, "1F4" gives 1*256 + 15*16 + 4 = 500. Text that is not
     * valid hex, or hex above 7FFFFFFF such as "80000000", makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getTotalMilesValue() {
        if (!TextUtils.isEmpty(totalMiles)) {
            totalMilesValue = Integer.parseInt(totalMiles, 16);
        }
        return totalMilesValue;
    }

    /**
     * The stored number lasts only while totalMiles is null or empty; otherwise the next
     * getTotalMilesValue call overwrites it.
     */
    public void setTotalMilesValue(int totalMilesValue) {
        this.totalMilesValue = totalMilesValue;
    }

    public String getTotalMiles() {
        return totalMiles;
    }

    public void setTotalMiles(String totalMiles) {
        this.totalMiles = totalMiles;
    }

    public void setTodayMiles(double todayMiles) {
        this.todayMiles = todayMiles;
    }

    public String getRemainCapacity() {
        return remainCapacity;
    }

    public void setRemainCapacity(String remainCapacity) {
        this.remainCapacity = remainCapacity;
    }

    public int getRemainCapacityValue() {
        // Same parse-and-cache rule as the mileage getter; for example, "64" becomes 100.
        if (!TextUtils.isEmpty(remainCapacity)) {
            remainCapacityValue = Integer.parseInt(remainCapacity, 16);
        }
        return remainCapacityValue;
    }

    public void setRemainCapacityValue(int remainCapacityValue) {
        this.remainCapacityValue = remainCapacityValue;
    }

    public int getSohValue() {
        // Same rule again; for example, "5A" becomes 90, and an empty or null soh returns the last
        // stored sohValue.
        if (!TextUtils.isEmpty(soh)) {
            sohValue = Integer.parseInt(soh, 16);
        }
        return sohValue;
    }

    public void setSohValue(int sohValue) {
        this.sohValue = sohValue;
    }

    public double getTodayMiles() {
        return todayMiles;
    }

    public String getFault() {
        return fault;
    }

    public void setFault(String fault) {
        this.fault = fault;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getLastReportTime() {
        return lastReportTime;
    }

    public void setLastReportTime(String lastReportTime) {
        this.lastReportTime = lastReportTime;
    }

    public String getLastLocationTime() {
        return lastLocationTime;
    }

    public void setLastLocationTime(String lastLocationTime) {
        this.lastLocationTime = lastLocationTime;
    }

    public int getGpsSatellite() {
        return gpsSatellite;
    }

    public void setGpsSatellite(int gpsSatellite) {
        this.gpsSatellite = gpsSatellite;
    }

    public String getCurrentCarStatus() {
        return currentCarStatus;
    }

    public void setCurrentCarStatus(String currentCarStatus) {
        this.currentCarStatus = currentCarStatus;
    }

    /**
     * 获取锁车状态
     * 取currentCarStatus（十六进制）的低3位
     */
    public int getLockStatus() {
        if (!TextUtils.isEmpty(currentCarStatus)) {
            // Example: "1D" parses to 29, binary 11101; masking with 0x07 keeps 101, so the lock
            // status is 5. A value computed here always lies in 0..7.
            int carStatus = Integer.parseInt(currentCarStatus, 16);
            lockStatus = carStatus & 0x07;
        }
        return lockStatus;
    }

    /**
     * Takes effect only while currentCarStatus is null or empty; otherwise getLockStatus
     * recomputes the value from it.
     */
    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    /**
     * 获取在线状态
     * 非零在线
     */
    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    /**
     * 获取外电状态
     * 0：未插外电
     * 1：接入外电
     */
    public int getOutElecStatus() {
        return outElecStatus;
    }

    public void setOutElecStatus(int outElecStatus) {
        this.outElecStatus = outElecStatus;
    }

    /**
     * 获取rs485状态
     * 0：rs485线路未接入
     * 1：rs485线路接入
     */
    public int getRs485Status() {
        return rs485Status;
    }

    public void setRs485Status(int rs485Status) {
        this.rs485Status = rs485Status;
    }

    /**
     * 定位类型
     * 0：卫星定位
     * 1：基站定位
     * 2：aGPS定位
     * 3：LBS+WiFi定位
     */
    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    /**
     * 定位精度，单位：米
     */
    public String getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    public void setHorizontalAccuracy(String horizontalAccuracy) {
        this.horizontalAccuracy = horizontalAccuracy;
    }

}
