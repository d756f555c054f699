/*
 * Holds WeChat's answer to the auth-code exchange that LoginSDK.onAuth makes. Gson fills the
 * fields by their exact names, so access_token and openid keep WeChat's underscored spelling.
 */
package com.dalbetia.login.model;

/**
 * @description: 微信 access_token
 * Answer of WeChat's code exchange; errcode is non-zero when the code is refused.
 */
public class GetAccessTokenResp {
    private String access_token;
    private String openid;
    /**
     * Stays 0 when the JSON has no errcode key, which onAuth reads as success and goes on to fetch
     * the profile.
     */
    private int errcode;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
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
