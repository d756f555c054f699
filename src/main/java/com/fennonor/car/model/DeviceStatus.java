/*
 * Plain holder for one device's reported status: identity (serial number and bound IMEI),
 * activation and warranty times, and live readings such as power supply, battery, signal strength,
 * satellite count, network state and RS485 state. Every field is a String with a bare getter and
 * setter, so no parsing, range check or default happens here. A field that is never set stays
 * null, and callers must convert readings such as the signal strength or satellite count into
 * numbers themselves.
 */
package com.fennonor.car.model;

public class DeviceStatus {
    private String ueSn; //车辆编号
    private String imei; //绑定Imei
    /**
     * A value that is never set is null rather than empty, so a not-activated check may need to
     * test for both.
     */
    private String activateTime; //激活时间，空则是未激活
    private String warrantyExpiresTime; //保修到期时间

    private String gpsOutElecStatus; //GPS模块是否外供电
    private String lithiumBattery; //锂电池
    private String gsmSignalIntensity; //移动通讯网络信号强度
    /**
     * Held as text, so counts compare as strings until parsed: "10" sorts before "9".
     */
    private String gpsSatelliteNumber; //GPS卫星数量
    private String onLineStatus; //外网激活状态
    private String updateTime; //在线更新时间
    private String rs485Status; //RS485 是否正常

    public String getUeSn() {
        return ueSn;
    }

    public void setUeSn(String ueSn) {
        this.ueSn = ueSn;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getActivateTime() {
        return activateTime;
    }

    public void setActivateTime(String activateTime) {
        this.activateTime = activateTime;
    }

    public String getWarrantyExpiresTime() {
        return warrantyExpiresTime;
    }

    public void setWarrantyExpiresTime(String warrantyExpiresTime) {
        this.warrantyExpiresTime = warrantyExpiresTime;
    }

    public String getGpsOutElecStatus() {
        return gpsOutElecStatus;
    }

    public void setGpsOutElecStatus(String gpsOutElecStatus) {
        this.gpsOutElecStatus = gpsOutElecStatus;
    }

    public String getLithiumBattery() {
        return lithiumBattery;
    }

    public void setLithiumBattery(String lithiumBattery) {
        this.lithiumBattery = lithiumBattery;
    }

    public String getGsmSignalIntensity() {
        return gsmSignalIntensity;
    }

    public void setGsmSignalIntensity(String gsmSignalIntensity) {
        this.gsmSignalIntensity = gsmSignalIntensity;
    }

    public String getGpsSatelliteNumber() {
        return gpsSatelliteNumber;
    }

    public void setGpsSatelliteNumber(String gpsSatelliteNumber) {
        this.gpsSatelliteNumber = gpsSatelliteNumber;
    }

    public String getOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(String onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getRs485Status() {
        return rs485Status;
    }

    public void setRs485Status(String rs485Status) {
        this.rs485Status = rs485Status;
    }
}
