/*
 * Groups the status of a tracking unit into eighteen String fields with getters and setters. The
 * fields cover DTU versions, identifiers, activation and warranty times, signal and battery
 * readings, SIM details, flow totals and port states. Values are kept exactly as set, and no field
 * is parsed, validated or tied to another, so the class passively carries data between whatever
 * fills it and whatever shows it.
 */
package com.dalbetia.rkserverapi.model;

/**
 * Unlike the other models here, it implements neither Serializable nor Parcelable, so
 * Java-serializing it, or any object holding one, throws NotSerializableException.
 */
public class GPSDetail {

    private String dtuHardwareVersion;
    private String dtuSoftwareVersion;
    /**
     * IMEI, imsi and iccid are kept as Strings, which preserves leading zeros that a numeric type
     * would drop.
     */
    private String IMEI;
    /**
     * The time and date fields are unparsed strings; ordering them as Strings is only correct when
     * every value uses the same fixed-width format.
     */
    private String activeTime;
    private String warrantyTime;
    private String expireDate;
    private String gpsBattery;
    private String gpsSignal;
    private String gpsSatellite;
    private String onlineStatus;
    private String lastReportTime;
    private String simPhone;
    private String imsi;
    private String iccid;
    /**
     * totalFlow and usedFlow are text, so any remaining-flow figure needs parsing first; compared
     * as Strings, "900" sorts after "1000".
     */
    private String totalFlow;
    private String usedFlow;
    private String outElecStatus;
    private String rs485Status;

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

    public String getRs485Status() {
        return rs485Status;
    }

    public void setRs485Status(String rs485Status) {
        this.rs485Status = rs485Status;
    }

    public String getDtuSoftwareVersion() {
        return dtuSoftwareVersion;
    }

    public void setDtuSoftwareVersion(String dtuSoftwareVersion) {
        this.dtuSoftwareVersion = dtuSoftwareVersion;
    }

    public String getDtuHardwareVersion() {
        return dtuHardwareVersion;
    }

    public void setDtuHardwareVersion(String dtuHardwareVersion) {
        this.dtuHardwareVersion = dtuHardwareVersion;
    }
}
