/*
 * Declares the account and store operations: logging in with a password or an open platform,
 * registration, verification codes and password changes, profile and location updates, user
 * messages, access tokens, app update checks, and listing, creating and editing ebike stores.
 * Every method takes an Android Context first and returns an RxJava 1 Observable. Methods
 * returning Response<ResponseBody> leave status and body parsing to the caller, while the rest
 * return parsed response or model types. getToken also serves as the network fallback in
 * UploadServiceImpl.dataUpload when no token is stored.
 */
package com.dalbetia.rkserverapi.service;

import android.content.Context;
import android.net.Uri;

import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.model.EbikeStore;
import com.dalbetia.rkserverapi.model.UserInfo;
import com.dalbetia.rkserverapi.po.User;
import com.dalbetia.rkserverapi.resp.AppUpdateResp;
import com.dalbetia.rkserverapi.resp.BaseResp;
import com.dalbetia.rkserverapi.resp.GetAuthTokenResp;
import com.dalbetia.rkserverapi.resp.GetEbikeStoresResp;
import com.dalbetia.rkserverapi.resp.GetEbikeUsersResp;
import com.dalbetia.rkserverapi.resp.MsgResp;
import com.dalbetia.rkserverapi.resp.TokenResp;
import com.dalbetia.rkserverapi.resp.UeListResp;
import com.dalbetia.rkserverapi.resp.UpdateHeadResp;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

public interface UserService {

    /**
     * Password login, open-platform login and phone binding below all emit the same
     * GetAuthTokenResp type.
     */
    Observable<GetAuthTokenResp> getAuthToken(Context context, String account, String password);
    Observable<User> getLoginUser(Context mContext);
    Observable<EbikeStore> getEbikeStoresByStoreId(Context mContext, String storeId);
    Observable<UserInfo> getUserDetail(Context mContext, DataSource dataSource);
    /**
     * Paging here uses int page and pageSize, whereas the store and ebike-user listings below pass
     * page and limit as Strings.
     */
    Observable<UeListResp> getUEList(Context mContext, int page, int pageSize, DataSource dataSource);
    /**
     * @param veriCode  验证码
     */
    Observable<BaseResp> register(Context context, String mobile, String password, String veriCode);
    /**
     * gender is an int here, while updateGender takes it as a String.
     */
    Observable<GetAuthTokenResp> loginWithOpenPlatform(Context context, String openType, String openId, String nickname, String headimgUrl, int gender, String province, String city, String country);

    Observable<GetAuthTokenResp> bindPhoneWithOpenPlatform(Context context, String phoneNumber, String password);

    Observable<BaseResp> getVeriCode(Context context, String phoneNum, String vericodeType);

    Observable<BaseResp> findPassword(Context context, String mobile, String password, String veriCode);

    Observable<BaseResp> changePassword(Context context, String password, String newPassword);

    /**
     * The image is passed as a Uri, so reading its content is left to the implementation.
     */
    Observable<UpdateHeadResp> updateHeadimg(Context context, Uri headimg);
    Observable<BaseResp> updateNickname(Context context, String nickname);
    Observable<BaseResp> updateGender(Context context, String gender);
    Observable<MsgResp> getMessage(Context mContext, DataSource dataSource);
    Observable<BaseResp> deleteUserMsg(Context mContext, String id);
    /**
     * Takes a list of message ids, where deleteUserMsg takes one id.
     */
    Observable<BaseResp> deleteBatchUserMsg(Context mContext, List<String> msgId);
    /**
     * UploadServiceImpl subscribes to this only after its stored-token lookup completes empty,
     * then unwraps the Token with getData().
     */
    Observable<TokenResp> getToken(Context context);
    Observable<Response<ResponseBody>> bindPhoneNum(Context context, String phoneNumber, String password);
    Observable<AppUpdateResp> checkAppVersionUpdate(Context context, String packageName);
    /**
     * This overload takes only the mobile number; the one further down adds an explicit token
     * before it.
     */
    Observable<Response<ResponseBody>> getVerifyCode(Context context, String mobile);
    Observable<GetEbikeStoresResp> getEbikeStores(Context context, String bounds, String page, String limit);

    /**
     * The second updateRealUserInfo overload takes the token first; the rest are in the same order.
     */
    Observable<Response<ResponseBody>> updateRealUserInfo(Context context, String phoneNumber, String smsVerifyCode, String realname, String identityNumber, String storeId);

    Observable<Response<ResponseBody>> updateRealUserInfo(Context context, String token, String phoneNumber, String smsVerifyCode, String realname, String identityNumber, String storeId);

    Observable<Response<ResponseBody>> getVerifyCode(Context context, String token, String mobile);

    /**
     * Coordinates are Strings here but doubles in the store methods below.
     */
    Observable<Response<ResponseBody>> updateUserLocation(Context context, String lat, String lon);

    Observable<Response<ResponseBody>> updateUserPSW(Context context, String password);

    /**
     * Coordinates are passed as doubles. fileUri is passed as a Uri, not as an uploaded URL
     * string.
     */
    Observable<Response<ResponseBody>> toBeEbikeStores(Context context,
                                                       String name,
                                                       String type,
                                                       String brands,
                                                       String contact,
                                                       String openStartTime,
                                                       String openEndTime,
                                                       double lat,
                                                       double lon,
                                                       String province,
                                                       String city,
                                                       String county,
                                                       String address,
                                                       Uri fileUri);

    /**
     * Unlike toBeEbikeStores, this takes a store id and a contactName and omits type, brands and
     * opening hours.
     */
    Observable<Response<ResponseBody>> updateEbikeStores(Context context, String id, String name, String contactName, double lat,
                                                        double lon, String province, String city, String county, String address, String contact, Uri fileUri);

    Observable<GetEbikeUsersResp> getEbikeUsers(Context context, String bounds, String page, String limit);

    /**
     * The province-based listing also takes a city, while getEbikeStoresByCity takes only the
     * city.
     */
    Observable<GetEbikeStoresResp> getEbikeStoresByProvice(Context context, String province, String city, String page, String limit);

    Observable<GetEbikeStoresResp> getEbikeStoresByCity(Context context, String city, String page, String limit);

}
