/*
 * Plain data holder for one device record: serial, type, expiration date, SIM number and two
 * identifier strings. Every value is a string with no validation, so null or empty input passes
 * through unchanged, and since it is not a RealmObject nothing here persists it.
 */
package com.dalbetia.rkserverapi.model;

public class RK600 {
    private String ueSn;//sn号
    private String ueType;//ue类型
    private String expirationDate;//到期时间
    private String simPhone;//sim卡
    private String imsi;//有些是imsi号
    private String imei;//有些是imei号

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
        return "RK600{" +
                "ueSn='" + ueSn + '\'' +
                ", ueType='" + ueType + '\'' +
                ", expirationDate='" + expirationDate + '\'' +
                ", simPhone='" + simPhone + '\'' +
                ", imsi='" + imsi + '\'' +
                ", imei='" + imei + '\'' +
                '}';
    }
}
