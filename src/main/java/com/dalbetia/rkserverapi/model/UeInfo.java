/*
 * Describes one vehicle entry as a Realm-persistable, Serializable object: serial, two MAC
 * strings, nickname, photo URL, vehicle type id and order id. Every public accessor passes through
 * a matching realmGet$ or realmSet$ method, and only those methods touch the fields. A managed
 * proxy subclass overriding them therefore reads and writes stored data, while an unmanaged
 * instance uses the fields. getMac2 is the only accessor that changes the value on its way out.
 */
package com.dalbetia.rkserverapi.model;

import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.UeInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * 描述：获取我的车辆
 */
public class UeInfo extends RealmObject implements Serializable, UeInfoRealmProxyInterface {
    private String ueSn;
    private String mac;
    /**
     * Stored exactly as given. Upper-casing happens only when getMac2 reads it, so the stored text
     * may be mixed case.
     */
    private String mac2;
    private String nickname;
    private String photoUrl;
    private String vehicleTypeId;
    private String orderId;

    /**
     * The context injection runs only when this instance is a RealmObjectProxy. A plain new
     * UeInfo() skips it and keeps its values in the fields below.
     */
    public UeInfo() {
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

    public String getMac() {
        return realmGet$mac();
    }

    public void setMac(String mac) {
        realmSet$mac(mac);
    }

    public String getMac2() {
        // TextUtils.isEmpty is true for null and for a zero-length string, so those come back
        // unchanged and toUpperCase is never called on null. Otherwise a stored value such as
        // "a4:c1:38" is returned as "A4:C1:38". getMac does no such conversion, so the two MAC
        // getters can differ in case.
        return TextUtils.isEmpty(realmGet$mac2())?realmGet$mac2():realmGet$mac2().toUpperCase();
    }

    /**
     * Writes the raw value. Calling setMac2(getMac2()) on non-empty input would replace the stored
     * text with its upper-cased form.
     */
    public void setMac2(String mac2) {
        realmSet$mac2(mac2);
    }

    public String getNickname() {
        return realmGet$nickname();
    }

    public void setNickname(String nickname) {
        realmSet$nickname(nickname);
    }

    public String getPhotoUrl() {
        return realmGet$photoUrl();
    }

    public void setPhotoUrl(String photoUrl) {
        realmSet$photoUrl(photoUrl);
    }

    public String getVehicleTypeId() {
        return realmGet$vehicleTypeId();
    }

    public void setVehicleTypeId(String vehicleTypeId) {
        realmSet$vehicleTypeId(vehicleTypeId);
    }
    public String getOrderId() {
        return realmGet$orderId();
    }

    public void setOrderId(String orderId) {
        realmSet$orderId(orderId);
    }

    @Override
    public String realmGet$mac() {
        return mac;
    }

    @Override
    public String realmGet$mac2() {
        return mac2;
    }

    @Override
    public String realmGet$nickname() {
        return nickname;
    }

    @Override
    public String realmGet$orderId() {
        return orderId;
    }

    @Override
    public String realmGet$photoUrl() {
        return photoUrl;
    }

    @Override
    public String realmGet$ueSn() {
        return ueSn;
    }

    @Override
    public String realmGet$vehicleTypeId() {
        return vehicleTypeId;
    }

    @Override
    public void realmSet$mac(String mac) {
        this.mac = mac;
    }

    @Override
    public void realmSet$mac2(String mac2) {
        this.mac2 = mac2;
    }

    @Override
    public void realmSet$nickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public void realmSet$orderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void realmSet$photoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public void realmSet$ueSn(String ueSn) {
        this.ueSn = ueSn;
    }

    @Override
    public void realmSet$vehicleTypeId(String vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }
}
