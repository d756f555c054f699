/*
 * Stand-in for the WeChat OpenSDK's IWXAPI (see WXAPIFactory).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * The app's link to the WeChat app.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /**
     * Reads the WeChat app's answer from the intent that started a wxapi activity.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
