package com.dalbetia.login;

import android.app.Activity;
import android.os.Bundle;

import com.dalbetia.login.api.WeChatApi;
import com.dalbetia.login.model.GetAccessTokenResp;
import com.dalbetia.login.model.LoginOpenPlatformListener;
import com.dalbetia.login.model.SHARE_MEDIA;
import com.dalbetia.login.model.WeChatUserInfo;
import com.dalbetia.rkserverapi.RKServerApi;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @description: 第三方登录
 * Open-platform login. For WeChat the WeChat app is asked for an auth code; its answer reaches
 * the app's wxapi.WXEntryActivity, which hands it to onWeChatResp. The code is then exchanged for
 * the user's WeChat profile through WeChatApi, sent to the server that the RK_SERVER_URL setting
 * names, and the listener gets the profile. Alipay login is not offered.
 */
public class LoginSDK {
    public static String WECHAT_APP_ID;
    private static String weChatAppSecret;
    /** The instance whose WeChat sign-in is waiting for the WeChat app's answer. */
    private static LoginSDK waiting;

    private Activity activity;
    private IWXAPI weChat;
    private LoginOpenPlatformListener listener;
    private Subscription subscription;

    public static void initWeChat(String appId, String appSecret) {
        WECHAT_APP_ID = appId;
        weChatAppSecret = appSecret;
    }

    public void init(Activity activity) {
        this.activity = activity;
        weChat = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID);
        weChat.registerApp(WECHAT_APP_ID);
    }

    public void login(SHARE_MEDIA media, LoginOpenPlatformListener listener) {
        if (media != SHARE_MEDIA.WE_CHART) {
            listener.onError("暂不支持该登录方式");
            return;
        }
        this.listener = listener;
        waiting = this;
        listener.onStart();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        weChat.sendReq(req);
    }

    /**
     * Takes the WeChat app's answer to the sign-in, as the app's wxapi.WXEntryActivity gets it.
     */
    public static void onWeChatResp(BaseResp resp) {
        LoginSDK sdk = waiting;
        waiting = null;
        if (sdk != null && sdk.listener != null) {
            sdk.onAuth(resp);
        }
    }

    /**
     * Exchanges the auth code for the profile; the listener gets nickName, openId, headimgUrl,
     * gender (1 male, 0 female, -1 unknown), province, city and country.
     */
    private void onAuth(BaseResp resp) {
        if (resp.errCode != 0 || !(resp instanceof SendAuth.Resp)) {
            listener.onError("微信授权失败");
            return;
        }
        final WeChatApi api = new Retrofit.Builder()
                .baseUrl(RKServerApi.getServerUrl(activity))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(WeChatApi.class);
        subscription = api.getAccessToken(WECHAT_APP_ID, weChatAppSecret, ((SendAuth.Resp) resp).code, "authorization_code")
                .flatMap((GetAccessTokenResp token) -> token.getErrcode() != 0
                        ? Observable.<WeChatUserInfo>error(new IllegalStateException(token.getErrmsg()))
                        : api.getUserInfo(token.getAccess_token(), token.getOpenid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (listener == null) {
                        return;
                    }
                    if (info.getErrcode() != 0) {
                        listener.onError(info.getErrmsg());
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("nickName", info.getNickname());
                    bundle.putString("openId", info.getOpenid());
                    bundle.putString("headimgUrl", info.getHeadimgurl());
                    bundle.putInt("gender", info.getSex() == 1 ? 1 : info.getSex() == 2 ? 0 : -1);
                    bundle.putString("province", info.getProvince());
                    bundle.putString("city", info.getCity());
                    bundle.putString("country", info.getCountry());
                    listener.onComplete(bundle);
                }, e -> {
                    if (listener != null) {
                        listener.onError("微信登录失败：" + e.getMessage());
                    }
                });
    }

    public void release() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        listener = null;
        if (waiting == this) {
            waiting = null;
        }
    }
}
