/*
 * Stand-in for the WeChat OpenSDK's BaseResp (see openapi.WXAPIFactory).
 */
package com.tencent.mm.opensdk.modelbase;

/**
 * The WeChat app's answer: errCode 0 is success, -2 cancelled by the user.
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;

    /**
     * 1 for a sign-in answer, 5 for a payment answer.
     */
    public abstract int getType();
}
