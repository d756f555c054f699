/*
 * Stand-in for the WeChat OpenSDK's BaseReq (see openapi.WXAPIFactory).
 */
package com.tencent.mm.opensdk.modelbase;

/**
 * A request to the WeChat app.
 */
public abstract class BaseReq {
}
