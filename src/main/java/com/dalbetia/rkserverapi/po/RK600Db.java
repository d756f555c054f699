/*
 * Holds one record as a Realm object with six String fields: ueSn, ueType, expirationDate,
 * simPhone, imsi and imei. Public accessors go through realmGet$ and realmSet$ methods that touch
 * the fields here. That lets a RealmObjectProxy subclass, detected in the constructor, return
 * stored values instead. toString prints all six fields through the same methods.
 */
package com.dalbetia.rkserverapi.po;

import io.realm.RK600DbRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class RK600Db extends RealmObject implements RK600DbRealmProxyInterface {
    /**
     * The expiration date is a String, so no date parsing or comparison happens here. Any text,
     * including a malformed date, is accepted.
     */
    private String expirationDate;
    private String imei;
    private String imsi;
    private String simPhone;
    private String ueSn;
    private String ueType;

    /**
     * Injection happens only for a proxy instance. A plain instance starts with all six fields
     * null.
     */
    public RK600Db() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getUeSn() {
        return realmGet$ueSn();
    }

    public void setUeSn(String ueSn) {
        realmSet$ueSn(ueSn);
    }

    public String getUeType() {
        return realmGet$ueType();
    }

    public void setUeType(String ueType) {
        realmSet$ueType(ueType);
    }

    public String getExpirationDate() {
        return realmGet$expirationDate();
    }

    public void setExpirationDate(String expirationDate) {
        realmSet$expirationDate(expirationDate);
    }

    public String getSimPhone() {
        return realmGet$simPhone();
    }

    public void setSimPhone(String simPhone) {
        realmSet$simPhone(simPhone);
    }

    public String getImsi() {
        return realmGet$imsi();
    }

    public void setImsi(String imsi) {
        realmSet$imsi(imsi);
    }

    public String getImei() {
        return realmGet$imei();
    }

    public void setImei(String imei) {
        realmSet$imei(imei);
    }

    /**
     * Fields are read through realmGet$, so a managed proxy prints its stored values. A null field
     * shows as the word null in quotes, for example imsi='null'.
     */
    @Override
    public String toString() {
        return "RK600{" +
                "ueSn='" + realmGet$ueSn() + '\'' +
                ", ueType='" + realmGet$ueType() + '\'' +
                ", expirationDate='" + realmGet$expirationDate() + '\'' +
                ", simPhone='" + realmGet$simPhone() + '\'' +
                ", imsi='" + realmGet$imsi() + '\'' +
                ", imei='" + realmGet$imei() + '\'' +
                '}';
    }

    /**
     * These base implementations are the only code that reads the fields. Both the getters and
     * toString depend on them.
     */
    public String realmGet$expirationDate() {
        return expirationDate;
    }

    public String realmGet$imei() {
        return imei;
    }

    public String realmGet$imsi() {
        return imsi;
    }

    public String realmGet$simPhone() {
        return simPhone;
    }

    public String realmGet$ueSn() {
        return ueSn;
    }

    public String realmGet$ueType() {
        return ueType;
    }

    /**
     * Each setter stores its argument unchanged; empty and null strings are allowed.
     */
    public void realmSet$expirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void realmSet$imei(String imei) {
        this.imei = imei;
    }

    public void realmSet$imsi(String imsi) {
        this.imsi = imsi;
    }

    public void realmSet$simPhone(String simPhone) {
        this.simPhone = simPhone;
    }

    public void realmSet$ueSn(String ueSn) {
        this.ueSn = ueSn;
    }

    public void realmSet$ueType(String ueType) {
        this.ueType = ueType;
    }
}
