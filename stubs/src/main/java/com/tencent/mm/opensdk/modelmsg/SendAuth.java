/*
 * Stand-in for the WeChat OpenSDK's SendAuth (see openapi.WXAPIFactory).
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Sign-in with WeChat.
 */
public final class SendAuth {
    private SendAuth() {
    }

    /**
     * Asks the user to let the app sign in; scope e.g. "snsapi_userinfo".
     */
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /**
     * The answer: code is the auth code the app's server exchanges for the user's profile.
     */
    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }
}
