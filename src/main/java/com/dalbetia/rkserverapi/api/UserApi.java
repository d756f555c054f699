/*
 * Declares the user and account endpoints: registration, password recovery and changes,
 * verification codes, token exchange, open-platform login, phone binding, profile edits, messages,
 * the user's bike list, store lookup, enterprise upgrade, location upload and app version checks.
 * Each method returns an RxJava 1 Observable, and its request is built only on subscription. Seven
 * calls send no Authorization header: register, findPassword, getVeriCode, getAuthToken,
 * loginWithOpenPlatform, getEbikeUsers and checkAppVersionUpdate; the rest take the header from
 * the caller. Typed responses surface non-2xx statuses as errors, while methods returning Response
 * let the caller inspect any status.
 */
package com.dalbetia.rkserverapi.api;

import com.dalbetia.rkserverapi.common.RKMethod;
import com.dalbetia.rkserverapi.model.EbikeStore;
import com.dalbetia.rkserverapi.model.UserInfo;
import com.dalbetia.rkserverapi.resp.AppUpdateResp;
import com.dalbetia.rkserverapi.resp.BaseResp;
import com.dalbetia.rkserverapi.resp.GetAuthTokenResp;
import com.dalbetia.rkserverapi.resp.GetEbikeStoresResp;
import com.dalbetia.rkserverapi.resp.GetEbikeUsersResp;
import com.dalbetia.rkserverapi.resp.MsgResp;
import com.dalbetia.rkserverapi.resp.TokenResp;
import com.dalbetia.rkserverapi.resp.UeListResp;
import com.dalbetia.rkserverapi.resp.UpdateHeadResp;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * updateUserLocation, updateUserPsw and updateRealUserInfo all PUT form fields to the same
 * users/update path, and each sends only its own fields. getEbikeStores and getEbikeStoresByCity
 * share one path and differ in sending either bounds or city; bounds is two comma-separated
 * coordinate pairs joined by a semicolon. toBeEbikeStores and updateEbikeStores are multipart
 * requests: each PartMap entry becomes a part named by its key, and one file part is added.
 * getAuthToken posts a caller-built body, and its content type comes from that RequestBody.
 */
public interface UserApi {

    /**
     * 获取信息
     */
    @RKMethod
    @GET("/api-ebike/v3.0/auth/token")
    Observable<TokenResp> getToken(@Header("Authorization") String authorization);


    /**
     * 获取消息
     */
    @RKMethod
    @GET("/api-user/v3.0/users/get_user_msg")
    Observable<MsgResp> getMessage(@Header("Authorization") String authorization);


    /**
     * 更新昵称
     */
    @RKMethod
    @GET("/api-user/v3.0/users/update_user_nickname")
    Observable<BaseResp> updateNickname(@Header("Authorization") String authorization,
                                        @Query("nickname") String nickname);

    /**
     * 删除消息
     */
    @RKMethod
    @GET("/api-user/v3.0/users/delete_user_msg")
    Observable<BaseResp> deleteUserMsg(@Header("Authorization") String authorization,
                                       @Query("msgId") String msgId);

    /**
     * 批量删除消息
     */
    @RKMethod
    @GET("/api-user/v3.0/users/delete_batch_user_msg")
    Observable<BaseResp> deleteBatchUserMsg(@Header("Authorization") String authorization,
                                            @Query("ids") String ids);

    /**
     * 更新头像
     */
    @Multipart
    @RKMethod
    @POST("/api-user/v3.0/users/update_user_headimg")
    Observable<UpdateHeadResp> updateHeadimg(@Header("Authorization") String authorization,
                                             @Part MultipartBody.Part file);

    /**
     * 更新性别
     */
    @RKMethod
    @GET("/api-user/v3.0/users/update_user_gender")
    Observable<BaseResp> updateGender(@Header("Authorization") String authorization,
                                      @Query("gender") String gender);

    /**
     * 修改密码
     */
    @RKMethod
    @GET("/api-user/v3.0/users/changePwd")
    Observable<BaseResp> changePassword(@Header("Authorization") String authorization,
                                        @Query("oldpassword") String oldPassword,
                                        @Query("password") String password);

    /**
     * 创建用户
     */
    @GET("/api-user/v3.0/users/register")
    Observable<BaseResp> register(@Query("mobile") String mobile,
                                  @Query("password") String password,
                                  @Query("veriCode") String veriCode);

    /**
     * 找回密码
     */
    @GET("/api-user/v3.0/users/findPwd")
    Observable<BaseResp> findPassword(@Query("mobile") String mobile,
                                      @Query("password") String password,
                                      @Query("veriCode") String veriCode);

    /**
     * 获取验证码 (返回值仅状态码200,201)
     */
    @GET("/api-user/v3.0/users/getVeriCode")
    Observable<BaseResp> getVeriCode(@Query("mobile") String mobile,
                                     @Query("type") String type);

    /**
     * 获取验证码 (返回值仅状态码200,201)
     */
    @GET("/api-user/v3.1/codes/sms/verify-code")
    Observable<Response<ResponseBody>> getVerifyCode(@Header("Authorization") String authorization,
                                                     @Query("mobile") String mobile);


    /**
     * 获取授权
     */
    @POST("/auth/token")
    Observable<GetAuthTokenResp> getAuthToken(@Body RequestBody body);

    /**
     * 平台登陆
     */
    @FormUrlEncoded
    @POST("/auth/open_platform")
    Observable<GetAuthTokenResp> loginWithOpenPlatform(@Field("openType") String openType,
                                                       @Field("openId") String openId,
                                                       @Field("nickname") String nickname,
                                                       @Field("headimgUrl") String headimgUrl,
                                                       @Field("gender") int gender,
                                                       @Field("province") String province,
                                                       @Field("city") String city,
                                                       @Field("country") String country);

    /**
     * 绑定账号
     */
    @FormUrlEncoded
    @POST("/auth/binding_phone")
    Observable<GetAuthTokenResp> bindPhoneWithOpenPlatform(@Header("Authorization") String authorization,
                                                           @Field("phoneNumber") String phoneNumber,
                                                           @Field("password") String password);

    /**
     * 获取用户信息
     */
    @RKMethod
    @GET("/api-user/v3.1/users/detail")
    Observable<UserInfo> getUserDetail(@Header("Authorization") String authorization);

    /**
     * 获取ue列表
     */
    @RKMethod
    @GET("/api-ebike/v3.0/ue/ue_list")
    Observable<UeListResp> getUEList(@Header("Authorization") String authorization,
                                     @Query("pageNo") int pageNo,
                                     @Query("pageCount") int pageCount);


    /**
     * =============== 续租专用 start ==============================
     */

    /**
     * 关联手机号
     */
    @FormUrlEncoded
    @POST("/api-user/v3.1/users/relation_tel")
    Observable<Response<ResponseBody>> bindPhoneNum(@Header("Authorization") String authorization,
                                                    @FieldMap Map<String, String> params);

    /**
     * 企业认证
     */
    @Multipart
    @POST("/api-user/v3.1/users/upgrade2enterprise")
    Observable<Response<ResponseBody>> toBeEbikeStores(@Header("Authorization") String authorization,
                                                       @PartMap Map<String, RequestBody> params,
                                                       @Part MultipartBody.Part part);

    /**
     * 企业信息编辑
     */
    @Multipart
    @POST("/api-user/v3.1/ebikestores/update")
    Observable<Response<ResponseBody>> updateEbikeStores(@Header("Authorization") String authorization,
                                                         @PartMap Map<String, RequestBody> params,
                                                         @Part MultipartBody.Part part);

    /**
     * 获取地址列表
     */
    @GET("/api-user/v3.1/ebikestores")
    Observable<GetEbikeStoresResp> getEbikeStoresByProvice(@Header("Authorization") String authorization,
                                                           @QueryMap Map<String, String> params);


    /**
     * 获取地址列表
     *
     * @param bounds  (112.126,23.101;112.232,23.142)
     * @param types   no
     * @param page    pagenum
     * @param limit   limitnum
     */
    @GET("/api-user/v3.1/ebikestores/list")
    Observable<GetEbikeStoresResp> getEbikeStores(@Header("Authorization") String authorization,
                                                  @Query("bounds") String bounds,
                                                  @Query("types") String types,
                                                  @Query("page") String page,
                                                  @Query("limit") String limit);

    /**
     * 根据门店id 获取详情
     */
    @GET("/api-user/v3.1/ebikestores/{storeId}")
    Observable<EbikeStore> getEbikeStoresByStoreId(@Header("Authorization") String authorization,
                                                   @Path("storeId") String storeId);

    /**
     * 获取地址列表
     */
    @GET("/api-user/v3.1/ebikestores/list")
    Observable<GetEbikeStoresResp> getEbikeStoresByCity(@Header("Authorization") String authorization,
                                                        @Query("city") String city,
                                                        @Query("types") String types,
                                                        @Query("page") String page,
                                                        @Query("limit") String limit);

    /**
     * 获取附近的用户
     */
    @GET("/api-user/v3.1/users")
    Observable<GetEbikeUsersResp> getEbikeUsers(@Query("bounds") String bounds,
                                                @Query("page") String page,
                                                @Query("limit") String limit);

    /**
     * 上传位置的位置信息
     */
    @FormUrlEncoded
    @PUT("/api-user/v3.1/users/update")
    Observable<Response<ResponseBody>> updateUserLocation(@Header("Authorization") String authorization,
                                                          @Field("lat") String lat,
                                                          @Field("lon") String lon);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @PUT("/api-user/v3.1/users/update")
    Observable<Response<ResponseBody>> updateUserPsw(@Header("Authorization") String authorization,
                                                     @Field("password") String password);

    /**
     * 修改 实名认证信息信息
     */
    @FormUrlEncoded
    @PUT("/api-user/v3.1/users/update")
    Observable<Response<ResponseBody>> updateRealUserInfo(@Header("Authorization") String authorization,
                                                          @FieldMap Map<String, String> params);

    /**
     * 检查app版本升级
     */
    @RKMethod
    @GET("/api-ebike/v3.0/app/get_app_version")
    Observable<AppUpdateResp> checkAppVersionUpdate(@Query("packageName") String packageName);

    /**
     * =============== 续租专用 end ==============================
     */
}
