/*
 * Holds the profile that WeChat's user-info call returns, filled from the JSON keys of the same
 * names. LoginSDK.onAuth copies these fields into the Bundle its listener gets.
 */
package com.dalbetia.login.model;

/**
 * @description: 微信用户信息
 * sex is 1 male, 2 female, 0 unknown; errcode is non-zero when the token is refused.
 */
public class WeChatUserInfo {
    private String openid;
    private String nickname;
    /**
     * onAuth recodes this for the Bundle: 1 stays 1, 2 becomes 0, and any other value, such as 0,
     * becomes -1.
     */
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    /**
     * Stays 0 when the JSON has no errcode key; onAuth treats any non-zero value as a failure and
     * passes errmsg to the listener's onError.
     */
    private int errcode;
    private String errmsg;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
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

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
