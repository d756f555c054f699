/*
 * Serializable snapshot of a vehicle's extended state: fault text, status code, total mileage, GPS
 * identity, report and location times as Date values, position, the ve value, azimuth and a
 * battery status object. travelMiles arrives as hexadecimal text, and getTravelMilesValue parses
 * it into travelMilesValue. The other accessors store and return fields unchanged, and toString
 * lists all fields.
 */
package com.dalbetia.rkserverapi.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;

public class ExtendCCBean implements Serializable {

    private String carFault;     // 车辆故障信息
    private int carStatus;       // 车辆状态
    private String travelMiles;  // 总里程
    /**
     * Cache of the parsed mileage; it holds 0 or the last set value until getTravelMilesValue runs
     * with a non-empty travelMiles.
     */
    private int travelMilesValue;
    private String gpsSN;
    /**
     * Time fields are java.util.Date here, unlike the string times in CurrentCarStatus.
     */
    private Date lastReportTime;
    private double lon;
    private double lat;
    private String acc;
    private double ve;
    private Date lastLocationTime;
    private String gpsGsmBat;
    private String lonLatFlag;
    private String azimuth;
    /**
     * Part of the serialized state, so serializing a bean that holds one requires that object's
     * class to be Serializable too.
     */
    private BatteryStatusInRedis batteryStatusInRedis;

    public String getCarFault() {
        return carFault;
    }

    public void setCarFault(String carFault) {
        this.carFault = carFault;
    }

    public int getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }

    public String getTravelMiles() {
        return travelMiles;
    }

    public void setTravelMiles(String travelMiles) {
        this.travelMiles = travelMiles;
    }

    public int getTravelMilesValue() {
        // Example: "3E8" is 3*256 + 14*16 + 8 = 1000. Non-hex text throws NumberFormatException,
        // while null or empty text leaves the cached value as it is.
        if (!TextUtils.isEmpty(travelMiles)) {
            travelMilesValue = Integer.parseInt(travelMiles, 16);
        }
        return travelMilesValue;
    }

    /**
     * Overwritten by the next getTravelMilesValue call whenever travelMiles is non-empty.
     */
    public void setTravelMilesValue(int travelMilesValue) {
        this.travelMilesValue = travelMilesValue;
    }

    public String getGpsSN() {
        return gpsSN;
    }

    public void setGpsSN(String gpsSN) {
        this.gpsSN = gpsSN;
    }

    public Date getLastReportTime() {
        return lastReportTime;
    }

    public void setLastReportTime(Date lastReportTime) {
        this.lastReportTime = lastReportTime;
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

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public double getVe() {
        return ve;
    }

    public void setVe(double ve) {
        this.ve = ve;
    }

    public Date getLastLocationTime() {
        return lastLocationTime;
    }

    public void setLastLocationTime(Date lastLocationTime) {
        this.lastLocationTime = lastLocationTime;
    }

    public String getGpsGsmBat() {
        return gpsGsmBat;
    }

    public void setGpsGsmBat(String gpsGsmBat) {
        this.gpsGsmBat = gpsGsmBat;
    }

    public String getLonLatFlag() {
        return lonLatFlag;
    }

    public void setLonLatFlag(String lonLatFlag) {
        this.lonLatFlag = lonLatFlag;
    }

    public String getAzimuth() {
        return azimuth;
    }

    public void setAzimuth(String azimuth) {
        this.azimuth = azimuth;
    }

    public BatteryStatusInRedis getBatteryStatusInRedis() {
        return batteryStatusInRedis;
    }

    public void setBatteryStatusInRedis(BatteryStatusInRedis batteryStatusInRedis) {
        this.batteryStatusInRedis = batteryStatusInRedis;
    }

    @Override
    public String toString() {
        // Prints the travelMilesValue field as stored without calling its getter. It therefore
        // shows 0 or the last parsed or set value, not a fresh parse of travelMiles.
        return "ExtendCCBean{" +
                "carFault='" + carFault + '\'' +
                ", carStatus=" + carStatus +
                ", travelMiles='" + travelMiles + '\'' +
                ", travelMilesValue=" + travelMilesValue +
                ", gpsSN='" + gpsSN + '\'' +
                ", lastReportTime=" + lastReportTime +
                ", lon=" + lon +
                ", lat=" + lat +
                ", acc='" + acc + '\'' +
                ", ve=" + ve +
                ", lastLocationTime=" + lastLocationTime +
                ", gpsGsmBat='" + gpsGsmBat + '\'' +
                ", lonLatFlag='" + lonLatFlag + '\'' +
                ", azimuth='" + azimuth + '\'' +
                ", batteryStatusInRedis=" + batteryStatusInRedis +
                '}';
    }
}
