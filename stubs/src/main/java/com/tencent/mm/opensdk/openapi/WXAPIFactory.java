/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): there is no WeChat app on this
 * machine, so this one answers at once, the way WeChat would, by starting the app's own
 * <package>.wxapi.WXEntryActivity (sign-in) or WXPayEntryActivity (payment) by class name. A
 * sign-in answers an auth code "WXCODE-<openid>", which the stand-in vendor server's WeChat
 * endpoints accept; the openid is the system property wechat.openid, or a fixed one. Every payment
 * answers cancelled, so nothing is paid.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Creates the link to the WeChat app.
 */
public final class WXAPIFactory {
    static final String EXTRA_TYPE = "wx_resp_type";
    static final String EXTRA_ERR_CODE = "wx_resp_err_code";
    static final String EXTRA_ERR_STR = "wx_resp_err_str";
    static final String EXTRA_CODE = "wx_resp_code";
    static final String EXTRA_STATE = "wx_resp_state";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static final class StandInWXAPI implements IWXAPI {
        private final Context context;

        StandInWXAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (req instanceof SendAuth.Req) {
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .putExtra(EXTRA_TYPE, 1)
                        .putExtra(EXTRA_ERR_CODE, 0)
                        .putExtra(EXTRA_CODE, "WXCODE-" + System.getProperty("wechat.openid", "oStandInWeChatUser0001"))
                        .putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
            } else if (req instanceof PayReq) {
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_TYPE, 5)
                        .putExtra(EXTRA_ERR_CODE, -2)
                        .putExtra(EXTRA_ERR_STR, "用户取消");
            } else {
                return false;
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            int type = intent.getIntExtra(EXTRA_TYPE, 0);
            BaseResp resp;
            if (type == 1) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_CODE);
                auth.state = intent.getStringExtra(EXTRA_STATE);
                resp = auth;
            } else if (type == 5) {
                resp = new PayResp();
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            handler.onResp(resp);
            return true;
        }
    }
}
