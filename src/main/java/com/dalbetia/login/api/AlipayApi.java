package com.dalbetia.login.api;

import com.dalbetia.login.model.AlipayUserInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @description: 支付宝 api
 */

public interface AlipayApi {

    /**
     * 获取用户信息
     */
    @GET("/gateway.do")
    Observable<AlipayUserInfo> getUserInfo(
            @Query("app_id") String app_id,
            @Query("method") String method,
            @Query("format") String format,
            @Query("charset") String charset,
            @Query("sign_type") String sign_type,
            @Query("sign") String sign,
            @Query("timestamp") String timestamp,
            @Query("version") String version,
            @Query("auth_token") String auth_token,
            @Query("app_auth_token") String app_auth_token,
            @Query("biz_content") String biz_content);
}
