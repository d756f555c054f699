/*
 * Realm model holding one row of the latest known status per vehicle, keyed by its serial number.
 * It covers mileage, battery health, fault, lock and rental state, position with its accuracy and
 * source, online and service flags, and voltage. Every field is private and reached through plain
 * getters and setters with no checks or conversions.
 */
package com.fennonor.car.po;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Suppresses the IDE suggestion to narrow visibility, so the accessors stay public.
 */
@SuppressWarnings("WeakerAccess")
public class LatestCarStatus extends RealmObject {
    /**
     * Realm enforces uniqueness on this key: copyToRealm with an existing serial throws, while
     * copyToRealmOrUpdate replaces the stored row.
     */
    @PrimaryKey
    private String ueSn;//最新车辆ID

    private int totalMiles;//历史总里程

    /**
     * Held as a double while total mileage is an int, so fractional daily values survive until
     * they are added elsewhere.
     */
    private double todayMiles;//当日里程

    private int soh;//血量

    private int remainCapacity;//估算剩余里程

    private int fault;//故障类型

    private String faultDescription;//故障描述

    /**
     * Stored as raw bytes rather than text; any decoding to a readable string happens outside this
     * class.
     */
    private byte[] imei;//设备IMEI号

    /**
     * Kept as a String; no date parsing or format check happens here.
     */
    private String updateTime;//最新状态更新时间

    private String rentalFlag;// 租赁标志,y为已租出,n为未租出
    private int lockStatus;//开关锁状态，1为挂锁，0为开锁

    private String address;

    /**
     * Unset numeric fields read as zero, so a zero longitude or latitude alone does not show that
     * a position was received.
     */
    private double lon;

    private double lat;

    private int gpsSatellite;

    /**
     * On a managed instance Realm's generated proxy routes these accessors to the database, so the
     * setters have to run inside a write transaction.
     */
    public String getUeSn() {
        return ueSn;
    }

    public void setUeSn(String ueSn) {
        this.ueSn = ueSn;
    }

    public int getTotalMiles() {
        return totalMiles;
    }

    public void setTotalMiles(int totalMiles) {
        this.totalMiles = totalMiles;
    }

    public double getTodayMiles() {
        return todayMiles;
    }

    public void setTodayMiles(double todayMiles) {
        this.todayMiles = todayMiles;
    }

    public int getSoh() {
        return soh;
    }

    public void setSoh(int soh) {
        this.soh = soh;
    }

    public int getRemainCapacity() {
        return remainCapacity;
    }

    public void setRemainCapacity(int remainCapacity) {
        this.remainCapacity = remainCapacity;
    }

    public int getFault() {
        return fault;
    }

    public void setFault(int fault) {
        this.fault = fault;
    }

    public String getFaultDescription() {
        return faultDescription;
    }

    public void setFaultDescription(String faultDescription) {
        this.faultDescription = faultDescription;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public int getGpsSatellite() {
        return gpsSatellite;
    }

    public void setGpsSatellite(int gpsSatellite) {
        this.gpsSatellite = gpsSatellite;
    }

    private String lastLocTime;

    private int onlineStatus;

    private int locationType;

    /**
     * Unlike the numeric coordinates, accuracy is stored as text and is not converted here.
     */
    private String horizontalAccuracy;

    private int serviceStatus;

    private float voltage;

    public float getVoltage() {
        return voltage;
    }

    public void setVoltage(float voltage) {
        this.voltage = voltage;
    }

    public String getLastLocTime() {
        return lastLocTime;
    }

    public void setLastLocTime(String lastLocTime) {
        this.lastLocTime = lastLocTime;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    public void setHorizontalAccuracy(String horizontalAccuracy) {
        this.horizontalAccuracy = horizontalAccuracy;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public byte[] getImei() {
        return imei;
    }

    public void setImei(byte[] imei) {
        this.imei = imei;
    }

    public String getRentalFlag() {
        return rentalFlag;
    }

    public void setRentalFlag(String rentalFlag) {
        this.rentalFlag = rentalFlag;
    }

    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
