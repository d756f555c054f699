/*
 * Realm row for the signed-in user, in three groups: login credentials (phone and password, or
 * openType and openId), the issued token with its decoded claims (audience, created, exp, roles,
 * sub), and profile data (nickname, avatar, gender, province, city, country). Every claim stays
 * text, so exp is parsed before any expiry check. Gender is an int here but text in UserInfoDb, so
 * copying between the two needs a conversion.
 */
package com.dalbetia.rkserverapi.po;

import io.realm.RealmObject;

/**
 * At most one row: how the user logged in (phone and password, or the open-platform identity),
 * the token the server issued and the claims decoded from it. sub is the user id.
 */
public class User extends RealmObject {
    private String userId;
    /**
     * The claim fields below are decoded from this token, so replacing it without rewriting them
     * leaves stale claims.
     */
    private String token;
    private String phoneNumber;
    private String password;
    /**
     * openType and openId together identify an open-platform login, the other path besides
     * phoneNumber and password.
     */
    private String openType;
    private String openId;
    private String nickname;
    private String headimgUrl;
    /**
     * An int that reads 0 when never set, while UserInfoDb holds "0" or "1"; convert with
     * String.valueOf or Integer.parseInt when copying.
     */
    private int gender;
    private String province;
    private String city;
    private String country;
    private String audience;
    private String created;
    /**
     * Expiry claim as text; parse it before comparing with the clock, since no unit or format is
     * fixed here.
     */
    private String exp;
    /**
     * Held as one string, so a caller that needs separate roles has to split it.
     */
    private String roles;
    private String sub;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgUrl() {
        return headimgUrl;
    }

    public void setHeadimgUrl(String headimgUrl) {
        this.headimgUrl = headimgUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAudience() {
        return audience;
    }

    public void setAudience(String audience) {
        this.audience = audience;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }
}
