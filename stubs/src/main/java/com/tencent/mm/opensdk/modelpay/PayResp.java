/*
 * Stand-in for the WeChat OpenSDK's PayResp (see openapi.WXAPIFactory).
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * The answer to a PayReq.
 */
public class PayResp extends BaseResp {
    public String prepayId;

    @Override
    public int getType() {
        return 5;
    }
}
