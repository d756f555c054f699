/*
 * Carries a device's unit information: identity numbers, activation and warranty times, GPS
 * battery, signal and satellite readings, online state, SIM and data-flow details, power and RS485
 * line state, and whether service is open. Every field except serviceOpenStatus is kept as a
 * String and passed through its getter and setter without parsing or checks. Callers must
 * therefore convert values such as the 0 and 1 flags themselves.
 */
package com.dalbetia.rkserverapi.model;

/**
 * ClassName: DataUnitInfo <br>
 * Function: 数据单元信息
 */
/* 获取设备的状态相关的信息 */
public class DataUnitInfo {

    /**
     * Named IMEI in capitals, so its accessors are getIMEI and setIMEI rather than getImei.
     */
    private String IMEI;
    private String activeTime;
    private String warrantyTime;
    private String gpsBattery;
    private String gpsSignal;
    private String gpsSatellite;
    /**
     * Text here, while CurrentCarStatus keeps its online status as an int; convert before
     * comparing across the two.
     */
    private String onlineStatus;
    private String lastReportTime ;
    private String simPhone;
    private String imsi;
    /**
     * Total and used flow are both text, so any remaining-flow figure needs both parsed as numbers
     * first.
     */
    private String totalFlow;
    private String usedFlow;
    private String expireDate;
    /**
     * Holds "0" or "1" as text per the getter's comment, unlike the int form in CurrentCarStatus.
     */
    private String outElecStatus;
    private String iccid;
    /**
     * Also a text flag, "0" or "1" per its getter's comment, where CurrentCarStatus uses an int.
     */
    private String rs485Status;
    /**
     * The only numeric field; it defaults to 0, the not-activated value, until set.
     */
    private int serviceOpenStatus;

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public String getWarrantyTime() {
        return warrantyTime;
    }

    public void setWarrantyTime(String warrantyTime) {
        this.warrantyTime = warrantyTime;
    }

    public String getGpsBattery() {
        return gpsBattery;
    }

    public void setGpsBattery(String gpsBattery) {
        this.gpsBattery = gpsBattery;
    }

    public String getGpsSignal() {
        return gpsSignal;
    }

    public void setGpsSignal(String gpsSignal) {
        this.gpsSignal = gpsSignal;
    }

    public String getGpsSatellite() {
        return gpsSatellite;
    }

    public void setGpsSatellite(String gpsSatellite) {
        this.gpsSatellite = gpsSatellite;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getLastReportTime() {
        return lastReportTime;
    }

    public void setLastReportTime(String lastReportTime) {
        this.lastReportTime = lastReportTime;
    }

    public String getSimPhone() {
        return simPhone;
    }

    public void setSimPhone(String simPhone) {
        this.simPhone = simPhone;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getTotalFlow() {
        return totalFlow;
    }

    public void setTotalFlow(String totalFlow) {
        this.totalFlow = totalFlow;
    }

    public String getUsedFlow() {
        return usedFlow;
    }

    public void setUsedFlow(String usedFlow) {
        this.usedFlow = usedFlow;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * 终端外电状态
     * 0：未插外电
     * 1：接入外电
     */
    public String getOutElecStatus() {
        return outElecStatus;
    }

    public void setOutElecStatus(String outElecStatus) {
        this.outElecStatus = outElecStatus;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    /**
     * RS485状态
     * 0: RS485没接入
     * 1：RS485接入
     */
    public String getRs485Status() {
        return rs485Status;
    }

    public void setRs485Status(String rs485Status) {
        this.rs485Status = rs485Status;
    }

    /**
     * 服务开通状态
     * 0：未激活
     * 1：已激活
     */
    public int getServiceOpenStatus() {
        return serviceOpenStatus;
    }

    public void setServiceOpenStatus(int serviceOpenStatus) {
        this.serviceOpenStatus = serviceOpenStatus;
    }
}
