/*
 * Realm model keeping per-vehicle display data, a picture reference held as a string and a
 * nickname, keyed by serial number.
 */
package com.fennonor.car.po;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@SuppressWarnings("WeakerAccess")
public class UeCacheInfo extends RealmObject {
    /**
     * As the primary key, a second row with the same serial replaces or conflicts with the first,
     * depending on how it is written.
     */
    @PrimaryKey
    private String ueSn;//车SN号

    private String picUriString;//车辆图片

    private String nickName;//车昵称

    public String getUeSn() {
        return ueSn;
    }

    public void setUeSn(String ueSn) {
        this.ueSn = ueSn;
    }

    public String getPicUriString() {
        return picUriString;
    }

    public void setPicUriString(String picUriString) {
        this.picUriString = picUriString;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
