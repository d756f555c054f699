package com.fennonor.car.wxapi;

import com.fennonor.car.model.MessageEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat starts this screen when a payment ends; the paying screen gets WX_PAY_RESULT with
 * WeChat's error code and asks the server whether the order was paid. The screen closes at once.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(new MessageEvent(MessageEvent.WX_PAY_RESULT, resp.errCode));
    }
}
