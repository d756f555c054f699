/*
 * Realm row with one user's profile: userId as the lookup key, plus mobile number, nickname,
 * avatar address and gender. No field is marked as a primary key, so Realm does not stop two rows
 * with the same userId; writers must update the existing row rather than insert another.
 */
package com.dalbetia.rkserverapi.po;

import io.realm.RealmObject;

/**
 * Profile fields of one user, looked up by userId. gender is text here ("0" or "1").
 */
public class UserInfoDb extends RealmObject {
    private String userId;
    private String mobile;
    private String nickname;
    private String headImgUrl;
    /**
     * Text, unlike the int gender in User; an unset value reads null rather than "0".
     */
    private String gender;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
