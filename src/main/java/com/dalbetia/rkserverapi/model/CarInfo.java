/*
 * A vehicle status snapshot covering mileage, battery charge and health, position, report times
 * and status flags. Three readings arrive as hexadecimal strings. Their int getters parse the
 * string each time it is non-empty, store the result in the paired int field and return it. When
 * the string is empty, they return whatever the setter last stored, or 0. getLockStatus works the
 * same way, using the low three bits of the hex car-status string.
 */
package com.dalbetia.rkserverapi.model;

import android.text.TextUtils;

/**
 * 车辆信息
 */
public class CarInfo {

    /**车辆总行程  十六进制**/
    private String totalMiles;

    /**车辆总行程  十进制 KM**/
    private int totalMilesValue;

    /**当天行程**/
    private double todayMiles;

    /**剩余电量 十六进制 **/
    private String remainCapacity;

    /**剩余电量 百分比 **/
    private int remainCapacityValue;

    /**故障码**/
    private int fault;

    private double lon;
    private double lat;

    private String lastReportTime;

    private String lastLocationTime;

    private int gpsSatellite;

    /**车状态 16进制数*/
    private String currentCarStatus;

    /**当前车辆锁车状态 1 锁车 6 锁车失败，取车状态的低3位*/
    private int lockStatus;
    
    /**在线状态 0 ：离线 2：在线 17:ACC处理**/
    private int onlineStatus;
    
    /**定位类型 0:GPS定位 1：基站定位**/
    private int locationType;
    
    private String horizontalAccuracy;

    /**控制单元电压**/
    private float voltage;

    /**最大传输帧所携带的云端特殊标志 0：设备断线**/
    private String source;
    
    /**电池健康状态 soh*/
    private String soh;

    private int sohValue;

    /**
     * Example: totalMiles "1F4" gives 500. A value set through setTotalMilesValue is overwritten
     * whenever totalMiles is non-empty, and a string that is not valid hex throws
     * NumberFormatException.
     */
    public int getTotalMilesValue() {
        if(!TextUtils.isEmpty(totalMiles)){
            totalMilesValue=Integer.parseInt(totalMiles,16);
        }
        return totalMilesValue;
    }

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

    /**
     * Example: "64" parses to 100. No range is enforced, so "FF" yields 255 even though the field
     * comment calls this a percentage.
     */
    public int getRemainCapacityValue() {
        if(!TextUtils.isEmpty(remainCapacity)){
            remainCapacityValue=Integer.parseInt(remainCapacity,16);
        }
        return remainCapacityValue;
    }

    public void setRemainCapacityValue(int remainCapacityValue) {
        this.remainCapacityValue = remainCapacityValue;
    }

    /**
     * This follows the same pattern for soh, and the hex string wins over any stored int; for
     * example, "5A" gives 90.
     */
    public int getSohValue() {
        if(!TextUtils.isEmpty(soh)){
            sohValue=Integer.parseInt(soh,16);
        }
        return sohValue;
    }

    public void setSohValue(int sohValue) {
        this.sohValue = sohValue;
    }

    /**
     * Unlike total mileage, today's mileage is a plain double with no string form and no parsing.
     */
    public double getTodayMiles() {
        return todayMiles;
    }

    /**
     * The fault is an int here, while CarFault carries faults as a comma-separated string, and
     * this class does no conversion between the two.
     */
    public int getFault() {
        return fault;
    }

    public void setFault(int fault) {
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
     * The parsed status is masked with 0x0007 to keep bits 0 to 2. Example: "2E" is 46, binary
     * 101110, which gives 6. Another example: "31" is 49, which gives 1.
     */
    public int getLockStatus() {
        if (!TextUtils.isEmpty(currentCarStatus)){
            int cs=Integer.parseInt(currentCarStatus,16);
            lockStatus =cs & 0x0007;
        }
        return lockStatus;
    }

    /**
     * The value stored here is overwritten by the next getLockStatus call whenever
     * currentCarStatus is non-empty.
     */
    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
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

    public float getVoltage() {
        return voltage;
    }

    public void setVoltage(float voltage) {
        this.voltage = voltage;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
