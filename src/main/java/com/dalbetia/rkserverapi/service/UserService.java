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

/**
 * Account, profile, message and store calls for the logged-in user. Each returns an rx.Observable.
 */
public interface UserService {

    Observable<GetAuthTokenResp> getAuthToken(Context context, String account, String password);
    Observable<User> getLoginUser(Context mContext);
    Observable<EbikeStore> getEbikeStoresByStoreId(Context mContext, String storeId);
    Observable<UserInfo> getUserDetail(Context mContext, DataSource dataSource);
    /**
     * page and pageSize are ints here, unlike the string paging in UeService.
     */
    Observable<UeListResp> getUEList(Context mContext, int page, int pageSize, DataSource dataSource);
    /**
     * @param authCode  验证码
     */
    Observable<BaseResp> register(Context context, String phoneNum, String authCode, String password);
    /**
     * The final modifier on platform has no effect on callers or implementations. openIdInSina
     * keeps its name as it stands.
     */
    Observable<GetAuthTokenResp> loginWithOpenPlatform(Context context, String openIdInSina, final String platform, String nickname, String headImg, int gender, String unionId, String accessToken, String extra);

    Observable<GetAuthTokenResp> bindPhoneWithOpenPlatform(Context context, String phoneNum, String code);

    Observable<BaseResp> getVeriCode(Context context, String phoneNum, String vericodeType);

    Observable<BaseResp> findPassword(Context context, String phoneNum, String authCode, String newPassword);

    Observable<BaseResp> changePassword(Context context, String password, String newPassword);

    Observable<UpdateHeadResp> updateHeadimg(Context context, Uri headimg);
    Observable<BaseResp> updateNickname(Context context, String nickname);
    Observable<BaseResp> updateGender(Context context, String gender);
    Observable<MsgResp> getMessage(Context mContext, DataSource dataSource);
    Observable<BaseResp> deleteUserMsg(Context mContext, String id);
    /**
     * Takes a list of message ids, where deleteUserMsg takes a single id.
     */
    Observable<BaseResp> deleteBatchUserMsg(Context mContext, List<String> msgId);
    /**
     * UploadServiceImpl uses this as the fallback when no token is stored.
     */
    Observable<TokenResp> getToken(Context context);
    Observable<Response<ResponseBody>> bindPhoneNum(Context context, String phoneNum, String code);
    Observable<AppUpdateResp> checkAppVersionUpdate(Context context, String nowVersionCode);
    /**
     * There are two getVerifyCode overloads and also a separate getVeriCode. They are told apart
     * only by the parameter count.
     */
    Observable<Response<ResponseBody>> getVerifyCode(Context context, String phoneNum);
    Observable<GetEbikeStoresResp> getEbikeStores(Context context, String province, String city, String cto);

    /**
     * The two updateRealUserInfo overloads order their strings differently. Here name comes first;
     * in the next one address comes first and name fourth. Swapped arguments still compile, so
     * check the order at the call site.
     */
    Observable<Response<ResponseBody>> updateRealUserInfo(Context context, String name, String address, String phoneNum, String idCard, String backPhotoUrl);

    Observable<Response<ResponseBody>> updateRealUserInfo(Context context, String address, String phoneNum, String idCard, String name, String fileUrl, String backPhotoUrl);

    Observable<Response<ResponseBody>> getVerifyCode(Context context, String phoneNum, String templet);

    Observable<Response<ResponseBody>> updateUserLocation(Context context, String longitude, String latitude);

    Observable<Response<ResponseBody>> updateUserPSW(Context context, String password);

    /**
     * Coordinates are passed as doubles. practiceUrl is passed as a Uri, not as an uploaded URL
     * string.
     */
    Observable<Response<ResponseBody>> toBeEbikeStores(Context context,
                                                       String storeName,
                                                       String practiceName,
                                                       String practiceNumber,
                                                       String province,
                                                       String operator,
                                                       String phoneNum,
                                                       double longitude,
                                                       double latitude,
                                                       String address,
                                                       String contractPeriod,
                                                       String workDate,
                                                       String brands,
                                                       Uri practiceUrl);

    /**
     * Both a storeImage string and a Uri file are passed, so callers supply the image in two
     * forms.
     */
    Observable<Response<ResponseBody>> updateEbikeStores(Context context, String id, String storeName, String address, double longitude,
                                                        double latitude, String storeImage, String province, String city, String contractPeriod, String workDateStr, Uri file);

    Observable<GetEbikeUsersResp> getEbikeUsers(Context context, String id, String city, String keyword);

    Observable<GetEbikeStoresResp> getEbikeStoresByProvice(Context context, String province, String city, String location, String organization);

    Observable<GetEbikeStoresResp> getEbikeStoresByCity(Context context, String city, String location, String organization);

}
