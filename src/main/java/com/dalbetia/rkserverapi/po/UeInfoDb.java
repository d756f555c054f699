/*
 * Realm row for one vehicle unit: its serial number, two MAC addresses, the nickname and photo
 * address shown for it, its vehicle type id and an order id, all as text with no checks.
 */
package com.dalbetia.rkserverapi.po;

import io.realm.RealmObject;

/**
 * Storage copy of a UeInfo; ServiceTools converts between the two.
 */
public class UeInfoDb extends RealmObject {
    private String ueSn;
    private String mac;
    /**
     * Second address kept beside mac; each is set on its own, so either one can be null while the
     * other is filled.
     */
    private String mac2;
    private String nickname;
    private String photoUrl;
    /**
     * Kept as text even when numeric, so equality checks must compare strings, where "7" and "07"
     * differ.
     */
    private String vehicleTypeId;
    private String orderId;

    public String getUeSn() {
        return ueSn;
    }

    public void setUeSn(String ueSn) {
        this.ueSn = ueSn;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMac2() {
        return mac2;
    }

    public void setMac2(String mac2) {
        this.mac2 = mac2;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setVehicleTypeId(String vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
