package com.dalbetia.login.api;

import com.dalbetia.login.model.GetAccessTokenResp;
import com.dalbetia.login.model.WeChatUserInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @description: 微信 api
 */

public interface WeChatApi {

    /**
     * 获取 token
     */
    @GET("/sns/oauth2/access_token")
    Observable<GetAccessTokenResp> getAccessToken(
            @Query("appid") String appId,
            @Query("secret") String secret,
            @Query("code") String code,
            @Query("grant_type") String grantType);

    /**
     * 获取用户信息
     */
    @GET("/sns/userinfo")
    Observable<WeChatUserInfo> getUserInfo(
            @Query("access_token") String accessToken,
            @Query("openid") String openId);
}
