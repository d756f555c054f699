package com.fennonor.car.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dalbetia.login.LoginSDK;
import com.fennonor.car.model.MessageEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat starts this screen when a payment ends; the paying screen gets WX_PAY_RESULT with
 * WeChat's error code and asks the server whether the order was paid. The screen closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, LoginSDK.WECHAT_APP_ID).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(new MessageEvent(MessageEvent.WX_PAY_RESULT, resp.errCode));
    }
}
