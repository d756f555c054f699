/*
 * Plain holder for a detached unit's serial number, type, expiration date, SIM phone number, IMSI
 * and IMEI, all strings with direct getters and setters, plus a toString that lists every field.
 */
package com.dalbetia.rkserverapi.model;

/**
 * ClassName: DetachedUe <br>
 * Function: for detached ue
 */
public class DetachedUe {

    /**
     * Filled only for a detachable unit, per the field comments, so it stays null when never set.
     */
    private String ueSn;     // only for detachable ue

    private String ueType;   // only for detachable ue

    private String expirationDate;

    private String simPhone;

    private String imsi;

    private String imei;

    public String getUeSn() {
        return ueSn;
    }

    public void setUeSn(String ueSn) {
        this.ueSn = ueSn;
    }

    public String getUeType() {
        return ueType;
    }

    public void setUeType(String ueType) {
        this.ueType = ueType;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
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

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    @Override
    public String toString() {
        // Each string is quoted, and a null field prints as 'null' inside the quotes, so an absent
        // value and the literal text null look alike.
        return "DetachedUe{" +
                "ueSn='" + ueSn + '\'' +
                ", ueType='" + ueType + '\'' +
                ", expirationDate='" + expirationDate + '\'' +
                ", simPhone='" + simPhone + '\'' +
                ", imsi='" + imsi + '\'' +
                ", imei='" + imei + '\'' +
                '}';
    }
}
