/*
 * Implements the user service as RxJava observables over a Retrofit user API and a local Realm
 * store reached through RealmManager. Most authenticated calls begin with getSessionId. It reads
 * the stored user's token, or fails with UnLoginError when no user is stored, and flatMap then
 * turns that token into the remote call. Replies whose state equals Constant.SESSION_OUT become a
 * SessionOutError. retryWhen hands every error in the chain to ReLoginFunc, and any resubscription
 * re-reads the token from Realm. Successful replies (state 0) are copied into Realm, CACHE
 * branches answer from that copy instead of the network, and the login methods decode the returned
 * token's payload into a saved User.
 */
package com.dalbetia.rkserverapi.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.dalbetia.rkserverapi.RKServerApi;
import com.dalbetia.rkserverapi.common.Constant;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.common.GsonTools;
import com.dalbetia.rkserverapi.common.PartMapUtils;
import com.dalbetia.rkserverapi.content.ReLoginFunc;
import com.dalbetia.rkserverapi.content.RealmManager;
import com.dalbetia.rkserverapi.exception.InactiveError;
import com.dalbetia.rkserverapi.exception.SessionOutError;
import com.dalbetia.rkserverapi.exception.UnLoginError;
import com.dalbetia.rkserverapi.model.EbikeStore;
import com.dalbetia.rkserverapi.model.HeadImgData;
import com.dalbetia.rkserverapi.model.MsgBean;
import com.dalbetia.rkserverapi.model.UeInfo;
import com.dalbetia.rkserverapi.model.UserInfo;
import com.dalbetia.rkserverapi.po.MsgDb;
import com.dalbetia.rkserverapi.po.User;
import com.dalbetia.rkserverapi.po.UserMsgList;
import com.dalbetia.rkserverapi.po.UserUeList;
import com.dalbetia.rkserverapi.resp.AppUpdateResp;
import com.dalbetia.rkserverapi.resp.BaseResp;
import com.dalbetia.rkserverapi.resp.GetAuthTokenResp;
import com.dalbetia.rkserverapi.resp.GetEbikeStoresResp;
import com.dalbetia.rkserverapi.resp.GetEbikeUsersResp;
import com.dalbetia.rkserverapi.resp.MsgResp;
import com.dalbetia.rkserverapi.resp.TokenResp;
import com.dalbetia.rkserverapi.resp.UeListResp;
import com.dalbetia.rkserverapi.resp.UpdateHeadResp;

import io.realm.RealmList;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no fields. All shared state lives in Realm behind RealmManager, and each method only
 * builds an observable, so nothing is read or sent until a subscriber subscribes.
 */
public class UserServiceImpl implements UserService {

    /**
     * Queries Realm on every subscription and emits the result even when it is null, then
     * completes. Unlike getSessionId, it never signals UnLoginError.
     */
    @Override
    public Observable<User> getLoginUser(final Context context) {
        return Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(Subscriber<? super User> subscriber) {
                User user = RealmManager.queryUser(context);
                subscriber.onNext(user);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Supplies the token for the chained calls below. The query runs inside OnSubscribe, so every
     * subscription reads the token stored at that moment, including a resubscription caused by
     * retryWhen. With no stored user it emits UnLoginError and no value, so the downstream flatMap
     * never runs and no request is sent.
     */
    public Observable<String> getSessionId(final Context context) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                User user = RealmManager.queryUser(context);
                if (user != null) {
                    subscriber.onNext(user.getToken());
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new UnLoginError("用户未登录"));
                }
            }
        });
    }

    /**
     * Needs no session. The call goes straight to the API with no token lookup, no SESSION_OUT
     * mapping and no retry. getVeriCode and register below work the same way.
     */
    @Override
    public Observable<BaseResp> findPassword(final Context context, String mobile, String password, String veriCode) {
        return RKServerApi.getUserApi(context).findPassword(mobile, password, veriCode);
    }


    @Override
    public Observable<BaseResp> getVeriCode(final Context context, String mobile, String type) {
        return RKServerApi.getUserApi(context).getVeriCode(mobile, type);
    }


    @Override
    public Observable<BaseResp> register(Context context, String mobile, String password, String veriCode) {
        return RKServerApi.getUserApi(context).register(mobile, password, veriCode);
    }

    /**
     * Sends the old and new password under the current session token. SESSION_OUT becomes
     * SessionOutError so ReLoginFunc sees it. State 0 also writes the new password into the stored
     * user. Any other state, or a null reply, is emitted unchanged.
     */
    @Override
    public Observable<BaseResp> changePassword(final Context context, final String oldpassword, final String password) {
        return getSessionId(context).flatMap(new Func1<String, Observable<BaseResp>>() {
            @Override
            public Observable<BaseResp> call(String sessionId) {
                return RKServerApi.getUserApi(context).changePassword(sessionId, oldpassword, password);
            }
        }).flatMap(new Func1<BaseResp, Observable<BaseResp>>() {
            @Override
            public Observable<BaseResp> call(BaseResp baseResp) {
                // A null reply fails both state checks and is emitted as a null item, not as an
                // error.
                if (baseResp != null && baseResp.getState() == Constant.SESSION_OUT) {
                    return Observable.error(new SessionOutError());
                } else {
                    if (baseResp != null && baseResp.getState() == 0) {
                        //更新参数
                        RealmManager.updateUserPwd(context, password);
                    }
                    return Observable.just(baseResp);
                }
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * dataSource only selects which observable to build; the switch itself does no I/O. Any value
     * other than CACHE or SERVER yields Observable.empty(), which completes without emitting.
     */
    @Override
    public Observable<UserInfo> getUserDetail(final Context context, final DataSource dataSource) {
        Observable<UserInfo> observable;
        switch (dataSource) {
            //本地
            case CACHE:
                observable = Observable.create(new Observable.OnSubscribe<UserInfo>() {
                    @Override
                    public void call(Subscriber<? super UserInfo> subscriber) {
                        User user = RealmManager.queryUser(context);
                        if (user != null) {
                            // With a stored user this branch emits a single null item and
                            // completes. Only the logged-out case is signalled, as UnLoginError.
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new UnLoginError("用户未登录"));
                        }
                    }
                });
                break;
            //网络
            case SERVER:
                // This chain has no SESSION_OUT mapping: the second flatMap re-emits the reply as
                // is. Only errors from the token lookup or from the call itself reach ReLoginFunc.
                observable = getSessionId(context).flatMap(new Func1<String, Observable<UserInfo>>() {
                    @Override
                    public Observable<UserInfo> call(String sessionId) {
                        return RKServerApi.getUserApi(context).getUserDetail(sessionId);
                    }
                }).flatMap(new Func1<UserInfo, Observable<UserInfo>>() {
                    @Override
                    public Observable<UserInfo> call(UserInfo userInfo) {
                        return Observable.just(userInfo);
                    }
                }).retryWhen(new ReLoginFunc(context));

                break;
            default:
                observable = Observable.empty();
        }
        return observable;
    }

    /**
     * CACHE answers from the Realm list saved by an earlier SERVER call. SERVER fetches the
     * requested page and refreshes that stored list. pageNo and pageCount are used only by SERVER.
     */
    @Override
    public Observable<UeListResp> getUEList(final Context context, final int pageNo, final int pageCount, final DataSource dataSource) {
        Observable<UeListResp> observable;
        switch (dataSource) {
            case CACHE:
                observable = Observable.create(new Observable.OnSubscribe<UeListResp>() {
                    @Override
                    public void call(Subscriber<? super UeListResp> subscriber) {
                        User user = RealmManager.queryUser(context);
                        if (user != null) {
                            UserUeList userUeList = RealmManager.queryUserUeList(context, user.getUserId());
                            UeListResp ueListResp = new UeListResp();
                            // The cached reply is marked state 0 so subscribers can treat it like
                            // a successful server reply. data5 is null when nothing is cached for
                            // this user.
                            ueListResp.setState(0);
                            if (userUeList != null && userUeList.getUeInfoList() != null) {
                                ueListResp.setData5(userUeList.getUeInfoList());
                            } else {
                                ueListResp.setData5(null);
                            }
                            subscriber.onNext(ueListResp);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new UnLoginError("用户未登录"));
                        }
                    }
                });
                break;
            case SERVER:
                observable = getSessionId(context).flatMap(new Func1<String, Observable<UeListResp>>() {
                    @Override
                    public Observable<UeListResp> call(String sessionId) {
                        return RKServerApi.getUserApi(context).getUEList(sessionId, pageNo, pageCount);
                    }
                }).flatMap(new Func1<UeListResp, Observable<UeListResp>>() {
                    @Override
                    public Observable<UeListResp> call(UeListResp ueListResp) {
                        // A SESSION_OUT state becomes an error instead of an item, so retryWhen
                        // passes it to ReLoginFunc.
                        if (ueListResp != null && ueListResp.getState() == Constant.SESSION_OUT) {
                            return Observable.error(new SessionOutError());
                        } else {
                            if (ueListResp != null && ueListResp.getState() == 0) {
                                // A successful reply with at least one entry is saved under the
                                // current stored user's id. The user is read again here because
                                // the token string does not carry the id.
                                if (ueListResp.getData5() != null && ueListResp.getData5().size() > 0) {
                                    //更新参数
                                    User user = RealmManager.queryUser(context);
                                    UserUeList userUeList = new UserUeList();
                                    userUeList.setUserId(user.getUserId());
                                    userUeList.setUeInfoList(ueListResp.getData5());

                                    RealmManager.saveUserUeList(context, userUeList);
                                } else {
                                    // A successful reply whose data5 is null or has size 0 deletes
                                    // the stored list instead of saving an empty one.
                                    RealmManager.deleteUserUeList(context);
                                }
                            }
                            return Observable.just(ueListResp);
                        }
                    }
                }).retryWhen(new ReLoginFunc(context));
                break;
            default:
                observable = Observable.empty();
        }
        return observable;
    }

    /**
     * Uses the same CACHE/SERVER split as getUEList. Messages are kept in Realm as MsgDb objects
     * and converted to and from MsgBean through ServiceTools in each direction.
     */
    @Override
    public Observable<MsgResp> getMessage(final Context context, final DataSource dataSource) {
        Observable<MsgResp> observable;
        switch (dataSource) {
            case CACHE:
                observable = Observable.create(new Observable.OnSubscribe<MsgResp>() {
                    @Override
                    public void call(Subscriber<? super MsgResp> subscriber) {
                        User user = RealmManager.queryUser(context);
                        if (user != null) {
                            UserMsgList userMsgList = RealmManager.queryUserMsgList(context, user.getUserId());
                            MsgResp msgResp = new MsgResp();
                            msgResp.setState(0);
                            if (userMsgList != null && userMsgList.getMsgDbRealmList() != null) {
                                RealmList<MsgDb> msgDbRealmList = userMsgList.getMsgDbRealmList();
                                // Turns the Realm objects into MsgBean before emitting, so
                                // subscribers get the same item type as the SERVER branch.
                                List<MsgBean> msgBeanList = ServiceTools.convertMsgDb2MsgBean(msgDbRealmList);
                                msgResp.setData5(msgBeanList);
                            } else {
                                msgResp.setData5(null);
                            }

                            subscriber.onNext(msgResp);
                            subscriber.onCompleted();

                        } else {
                            subscriber.onError(new UnLoginError("用户未登录"));
                        }
                    }
                });
                break;
            case SERVER:
                observable = getSessionId(context).flatMap(new Func1<String, Observable<MsgResp>>() {
                    @Override
                    public Observable<MsgResp> call(String sessionId) {
                        return RKServerApi.getUserApi(context).getMessage(sessionId);
                    }
                }).flatMap(new Func1<MsgResp, Observable<MsgResp>>() {
                    @Override
                    public Observable<MsgResp> call(MsgResp msgResp) {
                        if (msgResp != null && msgResp.getState() == Constant.SESSION_OUT) {
                            return Observable.error(new SessionOutError());
                        } else {
                            if (msgResp != null && msgResp.getState() == 0) {
                                List<MsgBean> msgBeanList = msgResp.getData5();
                                if (msgBeanList != null && msgBeanList.size() > 0) {
                                    //更新参数
                                    User user = RealmManager.queryUser(context);
                                    UserMsgList userMsgList = new UserMsgList();
                                    userMsgList.setUserId(user.getUserId());
                                    // Converted into MsgDb so the list can be stored through
                                    // RealmManager.
                                    userMsgList.setMsgDbRealmList(ServiceTools.convertMsgBean2MsgDb(msgBeanList));

                                    RealmManager.saveUserMsgList(context, userMsgList);
                                } else {
                                    // A successful reply with no messages clears the stored list.
                                    // A later CACHE read then finds no list and emits data5 as
                                    // null.
                                    RealmManager.deleteUserMsgList(context);
                                }
                            }
                            return Observable.just(msgResp);
                        }
                    }
                }).retryWhen(new ReLoginFunc(context));
                break;
            default:
                observable = Observable.empty();
        }
        return observable;
    }

    /**
     * On state 0 the new nickname is also written locally, but only if a user is still stored when
     * the reply arrives. Other states leave Realm untouched.
     */
    @Override
    public Observable<BaseResp> updateNickname(final Context context, final String nickname) {
        return getSessionId(context).flatMap(new Func1<String, Observable<BaseResp>>() {
            @Override
            public Observable<BaseResp> call(String sessionId) {
                return RKServerApi.getUserApi(context).updateNickname(sessionId, nickname);
            }
        }).flatMap(new Func1<BaseResp, Observable<BaseResp>>() {
            @Override
            public Observable<BaseResp> call(BaseResp baseResp) {
                if (baseResp != null && baseResp.getState() == Constant.SESSION_OUT) {
                    return Observable.error(new SessionOutError());
                } else {
                    if (baseResp != null && baseResp.getState() == 0) {
                        //更新参数
                        User user = RealmManager.queryUser(context);
                        if (user != null) {
                            RealmManager.updateNickname(context, user.getUserId(), nickname);
                        }
                    }
                    return Observable.just(baseResp);
                }
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Uploads the image at fileUri as a multipart part named file under the current token. On
     * state 0, the URL returned in data becomes the stored user's head image.
     */
    @Override
    public Observable<UpdateHeadResp> updateHeadimg(final Context context, final Uri fileUri) {
        return getSessionId(context).flatMap(new Func1<String, Observable<UpdateHeadResp>>() {
            @Override
            public Observable<UpdateHeadResp> call(String sessionId) {
                // Only the Uri's path is used, so it must name a local file. OkHttp reads the
                // file's content when the request body is written, not at this line.
                File file = new File(fileUri.getPath());
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

                String descriptionString = "this is head img";
                RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), descriptionString);


                return RKServerApi.getUserApi(context).updateHeadimg(sessionId, body);
            }
        }).flatMap(new Func1<UpdateHeadResp, Observable<UpdateHeadResp>>() {
            @Override
            public Observable<UpdateHeadResp> call(UpdateHeadResp updateHeadResp) {
                if (updateHeadResp != null && updateHeadResp.getState() == Constant.SESSION_OUT) {
                    return Observable.error(new SessionOutError());
                } else {
                    if (updateHeadResp != null && updateHeadResp.getState() == 0) {
                        //更新参数
                        User user = RealmManager.queryUser(context);
                        // data may be null even on state 0. In that case the stored head image URL
                        // stays as it was.
                        HeadImgData headImgData = updateHeadResp.getData();
                        if (headImgData != null) {
                            RealmManager.updateUserHeadImgUrl(context, user.getUserId(), headImgData.getHeadImgUrl());
                        }
                    }
                    return Observable.just(updateHeadResp);
                }
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Works like updateNickname. The gender string is sent, and on state 0 it is saved for the
     * stored user if one still exists.
     */
    @Override
    public Observable<BaseResp> updateGender(final Context context, final String gender) {
        return getSessionId(context).flatMap(new Func1<String, Observable<BaseResp>>() {
            @Override
            public Observable<BaseResp> call(String sessionId) {
                return RKServerApi.getUserApi(context).updateGender(sessionId, gender);
            }
        }).flatMap(new Func1<BaseResp, Observable<BaseResp>>() {
            @Override
            public Observable<BaseResp> call(BaseResp baseResp) {
                if (baseResp != null && baseResp.getState() == Constant.SESSION_OUT) {
                    return Observable.error(new SessionOutError());
                } else {
                    if (baseResp != null && baseResp.getState() == 0) {
                        //更新参数
                        User user = RealmManager.queryUser(context);
                        if (user != null) {
                            RealmManager.updateGender(context, user.getUserId(), gender);
                        }
                    }
                    return Observable.just(baseResp);
                }
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Only maps SESSION_OUT to an error. This method does not touch the local message list, so a
     * CACHE read of getMessage can still show the message until the next SERVER refresh.
     */
    @Override
    public Observable<BaseResp> deleteUserMsg(final Context context, final String msgId) {
        return getSessionId(context).flatMap(new Func1<String, Observable<BaseResp>>() {
            @Override
            public Observable<BaseResp> call(String sessionId) {
                return RKServerApi.getUserApi(context).deleteUserMsg(sessionId, msgId);
            }
        }).flatMap(new Func1<BaseResp, Observable<BaseResp>>() {
            @Override
            public Observable<BaseResp> call(BaseResp baseResp) {
                if (baseResp != null && baseResp.getState() == Constant.SESSION_OUT) {
                    return Observable.error(new SessionOutError());
                } else {
                    return Observable.just(baseResp);
                }
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Joins the ids into one bracketed, comma-separated string without quotes or spaces. [7, 9,
     * 12] becomes "[7,9,12]", a single id 7 becomes "[7]", and an empty list becomes "[]".
     */
    @Override
    public Observable<BaseResp> deleteBatchUserMsg(final Context context, final List<String> idList) {
        return getSessionId(context).flatMap(new Func1<String, Observable<BaseResp>>() {
            @Override
            public Observable<BaseResp> call(String sessionId) {
                // The string is built inside the flatMap, so it is rebuilt from idList on every
                // resubscription.
                String ids = "[";
                for (int i = 0; i < idList.size(); i++) {
                    ids = ids + idList.get(i);
                    // The comma is added only when i + 1 differs from the size. For three ids it
                    // follows i = 0 and i = 1 but not i = 2, so there is no trailing comma.
                    if (i + 1 != idList.size()) {
                        ids = ids + ",";
                    }
                }
                ids = ids + "]";
                return RKServerApi.getUserApi(context).deleteBatchUserMsg(sessionId, ids);
            }
        }).flatMap(new Func1<BaseResp, Observable<BaseResp>>() {
            @Override
            public Observable<BaseResp> call(BaseResp baseResp) {
                if (baseResp != null && baseResp.getState() == Constant.SESSION_OUT) {
                    return Observable.error(new SessionOutError());
                } else {
                    return Observable.just(baseResp);
                }
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Looks up the update by package name alone, with no session, state check or retry.
     */
    @Override
    public Observable<AppUpdateResp> checkAppVersionUpdate(final Context context, final String packageName) {
        return RKServerApi.getUserApi(context).checkAppVersionUpdate(packageName);
    }

    /**
     * Fetches a token under the current session. On state 0 it replaces the stored token with
     * data.
     */
    @Override
    public Observable<TokenResp> getToken(final Context context) {
        return getSessionId(context).flatMap(new Func1<String, Observable<TokenResp>>() {
            @Override
            public Observable<TokenResp> call(String sessionId) {
                return RKServerApi.getUserApi(context).getToken(sessionId);
            }
        }).flatMap(new Func1<TokenResp, Observable<TokenResp>>() {
            @Override
            public Observable<TokenResp> call(TokenResp tokenResp) {
                if (tokenResp != null && tokenResp.getState() == Constant.SESSION_OUT) {
                    return Observable.error(new SessionOutError());
                } else {
                    if (tokenResp != null && tokenResp.getState() == 0) {
                        // deleteToken runs before saveToken. In the reverse order the delete would
                        // run after the new token had been stored.
                        RealmManager.deleteToken(context);
                        RealmManager.saveToken(context, tokenResp.getData());
                    }
                    return Observable.just(tokenResp);
                }
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Passes bounds and the paging strings straight to the API, without a session token or retry.
     */
    @Override
    public Observable<GetEbikeUsersResp> getEbikeUsers(final Context context, final String bounds, final String page, final String limit) {
        return RKServerApi.getUserApi(context).getEbikeUsers(bounds,page,limit);
    }

    @Override
    public Observable<GetEbikeStoresResp> getEbikeStores(final Context context, final String bounds, final String page, final String limit) {
        // The first and third arguments are fixed (an empty string and "0,4") and callers cannot
        // change them. bounds, page and limit pass through unchanged.
        return RKServerApi.getUserApi(context).getEbikeStores("",bounds,"0,4",page,limit);
    }

    @Override
    public Observable<GetEbikeStoresResp> getEbikeStoresByCity(final Context context, final String city, final String page, final String limit){
        // Uses the same fixed arguments as getEbikeStores, with city in place of bounds.
        return RKServerApi.getUserApi(context).getEbikeStoresByCity("",city,"0,4",page,limit);
    }

    /**
     * Token-authenticated store query. The reply is emitted without any state check, so only
     * errors from the token lookup or the call reach ReLoginFunc.
     */
    @Override
    public Observable<GetEbikeStoresResp> getEbikeStoresByProvice(final Context context, final String province, final String city, final String page, final String limit) {
        return getSessionId(context).flatMap(new Func1<String, Observable<GetEbikeStoresResp>>() {
            @Override
            public Observable<GetEbikeStoresResp> call(String token) {
                // Only non-empty arguments go into the map, so a null or empty province, city,
                // page or limit is left out rather than sent blank. With all four empty, the map
                // is empty.
                Map<String, String> paramsMap = new HashMap<>();
                if(!TextUtils.isEmpty(province)){
                    paramsMap.put("province",province);
                }
                if(!TextUtils.isEmpty(city)){
                    paramsMap.put("city",city);
                }
                if(!TextUtils.isEmpty(page)){
                    paramsMap.put("page",page);
                }
                if(!TextUtils.isEmpty(limit)){
                    paramsMap.put("limit",limit);
                }

                return RKServerApi.getUserApi(context).getEbikeStoresByProvice(token,paramsMap);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Fetches one store under the current token. The reply is emitted without a state check.
     */
    @Override
    public Observable<EbikeStore> getEbikeStoresByStoreId(final Context context, final String storeId) {
        return getSessionId(context).flatMap(new Func1<String, Observable<EbikeStore>>() {
            @Override
            public Observable<EbikeStore> call(String token) {
                return RKServerApi.getUserApi(context).getEbikeStoresByStoreId(token,storeId);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Returns the raw Retrofit Response, so checking the HTTP status and parsing the body are left
     * to the subscriber. lat and lon are sent as the given strings.
     */
    @Override
    public Observable<Response<ResponseBody>> updateUserLocation(final Context context, final String lat, final String lon) {
        return getSessionId(context).flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
            @Override
            public Observable<Response<ResponseBody>> call(String token) {
                return RKServerApi.getUserApi(context).updateUserLocation(token,lat,lon);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Password change that returns the raw response. Success is judged by HTTP code 200, not by a
     * state field, because there is no parsed reply to inspect.
     */
    @Override
    public Observable<Response<ResponseBody>> updateUserPSW(final Context context, final String psw) {
        return getSessionId(context).flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
            @Override
            public Observable<Response<ResponseBody>> call(String token) {
                return RKServerApi.getUserApi(context).updateUserPsw(token,psw);
            }
        }).doOnNext(response -> {
            // As changePassword does, the stored password follows, so a re-login uses the new one.
            if (response != null && response.code() == 200) {
                RealmManager.updateUserPwd(context, psw);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Reads the token from Realm and sends only the non-empty fields. Passing just realname and
     * identityNumber, for example, sends a two-entry map. storeId is not declared final but is
     * read in the anonymous class, which Java allows because it is effectively final.
     */
    @Override
    public Observable<Response<ResponseBody>> updateRealUserInfo(final Context context, final String phoneNumber, final String smsVerifyCode, final String realname, final String identityNumber, String storeId) {
        return getSessionId(context).flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
            @Override
            public Observable<Response<ResponseBody>> call(String token) {

                Map<String, String> params = new HashMap<>();
                if(!TextUtils.isEmpty(phoneNumber)){
                    params.put("phoneNumber",phoneNumber);
                }
                if(!TextUtils.isEmpty(smsVerifyCode)){
                    params.put("smsVerifyCode",smsVerifyCode);
                }
                if(!TextUtils.isEmpty(realname)){
                    params.put("realname",realname);
                }
                if(!TextUtils.isEmpty(identityNumber)){
                    params.put("identityNumber",identityNumber);
                }
                if(!TextUtils.isEmpty(storeId)){
                    params.put("storeId",storeId);
                }

                return RKServerApi.getUserApi(context).updateRealUserInfo(token,params);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Filters the fields the same way, but the caller supplies the token and the call is made
     * directly. There is no Realm lookup and no retryWhen, so nothing here reacts to an expired
     * token.
     */
    @Override
    public Observable<Response<ResponseBody>> updateRealUserInfo(final Context context, final String token, final String phoneNumber, final String smsVerifyCode, final String realname, final String identityNumber, String storeId) {

        Map<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(phoneNumber)){
            params.put("phoneNumber",phoneNumber);
        }
        if(!TextUtils.isEmpty(smsVerifyCode)){
            params.put("smsVerifyCode",smsVerifyCode);
        }
        if(!TextUtils.isEmpty(realname)){
            params.put("realname",realname);
        }
        if(!TextUtils.isEmpty(identityNumber)){
            params.put("identityNumber",identityNumber);
        }
        if(!TextUtils.isEmpty(storeId)){
            params.put("storeId",storeId);
        }

        return RKServerApi.getUserApi(context).updateRealUserInfo(token,params);
    }

    /**
     * Password login. The credentials go in a JSON body. When the reply carries a non-empty token,
     * a new User built from the credentials and the token's claims is saved. An empty or missing
     * token leaves Realm unchanged, and the reply is still emitted. There is no retryWhen on this
     * chain.
     */
    @Override
    public Observable<GetAuthTokenResp> getAuthToken(final Context context, final String phoneNumber, final String password) {
        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);
        params.put("password", password);
        MediaType mediaType = MediaType.parse("application/json");
        // GsonTools turns the two-entry map into a JSON object, sent with the application/json
        // media type.
        RequestBody rawBody = RequestBody.create(mediaType, GsonTools.beanToJson(params));
        return RKServerApi.getUserApi(context).getAuthToken(rawBody).flatMap(new Func1<GetAuthTokenResp, Observable<GetAuthTokenResp>>() {
            @Override
            public Observable<GetAuthTokenResp> call(GetAuthTokenResp getAuthTokenResp) {
                if (getAuthTokenResp != null && !TextUtils.isEmpty(getAuthTokenResp.getToken())) {
                    User user = new User();
                    user.setPhoneNumber(phoneNumber);
                    user.setPassword(password);
                    user.setToken(getAuthTokenResp.getToken());
                    if (getAuthTokenResp.getToken() != null) {
                        // The token is treated as a dot-separated JWT whose second segment is the
                        // payload. A token with fewer than two segments is still saved, but
                        // without claims and without a userId.
                        String[] tokenArrays = getAuthTokenResp.getToken().split("\\.");
                        if (tokenArrays.length >= 2) {
                            String base64Json = tokenArrays[1];
                            // The payload uses the URL-safe Base64 alphabet, so '-' and '_' are
                            // mapped back to '+' and '/' before standard decoding. For example,
                            // the segment "ab-_" is decoded as "ab+/".
                            String json = new String(Base64.decode(base64Json.replace('-', '+').replace('_', '/'), Base64.DEFAULT));
                            GetAuthTokenResp.User userResp = GsonTools.jsonToBean(json, GetAuthTokenResp.User.class);
                            user.setAudience(userResp.getAudience());
                            user.setCreated(userResp.getCreated());
                            user.setExp(userResp.getExp());
                            user.setRoles(userResp.getRoles());
                            user.setSub(userResp.getSub());
                            // userId is copied from the sub claim, so later Realm lookups keyed by
                            // user id (message and device lists) use the value of that claim.
                            user.setUserId(userResp.getSub());
                        }
                    }
                    RealmManager.saveUser(context, user);
                }
                return Observable.just(getAuthTokenResp);
            }
        });
    }


    /**
     * Third-party login. subscribeOn and observeOn both use the io scheduler, so the request, the
     * flatMap and the Realm write all run off the subscribing thread. There is no retryWhen on
     * this chain.
     */
    @Override
    public Observable<GetAuthTokenResp> loginWithOpenPlatform(final Context context, final String openType, final String openId, final String nickname, final String headimgUrl, final int gender, final String province, final String city, final String country) {
        return RKServerApi.getUserApi(context).loginWithOpenPlatform(openType,openId,nickname,headimgUrl,gender,province,city,country)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).flatMap(new Func1<GetAuthTokenResp, Observable<GetAuthTokenResp>>() {
            @Override
            public Observable<GetAuthTokenResp> call(GetAuthTokenResp getAuthTokenResp) {
                // The status must equal "INACTIVE" exactly, compared with case. "inactive" would
                // fall through to the normal save path.
                if (getAuthTokenResp != null && !TextUtils.isEmpty(getAuthTokenResp.getStatus()) && "INACTIVE".equals(getAuthTokenResp.getStatus())) {
                    InactiveError inactiveError = new InactiveError();
                    // The error carries the returned token and every open-platform argument, so
                    // the error handler receives them without a stored user.
                    InactiveError.LoginInfo mLoginInfo = new InactiveError.LoginInfo();
                    mLoginInfo.setToken(getAuthTokenResp.getToken());
                    mLoginInfo.setOpenType(openType);
                    mLoginInfo.setOpenId(openId);
                    mLoginInfo.setNickname(nickname);
                    mLoginInfo.setHeadimgUrl(headimgUrl);
                    mLoginInfo.setGender(gender);
                    mLoginInfo.setProvince(province);
                    mLoginInfo.setCity(city);
                    mLoginInfo.setCountry(country);
                    inactiveError.setLoginInfo(mLoginInfo);
                    return Observable.error(inactiveError);
                } else {
                    if (getAuthTokenResp != null && !TextUtils.isEmpty(getAuthTokenResp.getToken())) {
                        // Unlike password login, no phone number or password is stored. The
                        // profile comes from the open-platform arguments, and the ids come from
                        // the token payload.
                        User user = new User();
                        user.setNickname(nickname);
                        user.setOpenType(openType);
                        user.setOpenId(openId);
                        user.setHeadimgUrl(headimgUrl);
                        user.setGender(gender);
                        user.setProvince(province);
                        user.setCity(city);
                        user.setCountry(country);
                        user.setToken(getAuthTokenResp.getToken());
                        if (getAuthTokenResp.getToken() != null) {
                            // Decodes the payload the same way as getAuthToken: split on dots, map
                            // the URL-safe characters back, then Base64-decode the second segment.
                            String[] tokenArrays = getAuthTokenResp.getToken().split("\\.");
                            if (tokenArrays != null && tokenArrays.length >= 2) {
                                String base64Json = tokenArrays[1];
                                String json = new String(Base64.decode(base64Json.replace('-', '+').replace('_', '/'), Base64.DEFAULT));
                                GetAuthTokenResp.User userResp = GsonTools.jsonToBean(json, GetAuthTokenResp.User.class);
                                user.setAudience(userResp.getAudience());
                                user.setCreated(userResp.getCreated());
                                user.setExp(userResp.getExp());
                                user.setRoles(userResp.getRoles());
                                user.setSub(userResp.getSub());
                                user.setUserId(userResp.getSub());
                            }
                        }

                        RealmManager.saveUser(context, user);
                    }
                    return Observable.just(getAuthTokenResp);
                }
            }
        });
    }

    /**
     * Binds a phone number and password to the account behind the current token. A reply with a
     * non-empty token saves a new User built from the phone number, the password and the decoded
     * claims. The open-platform profile fields are not copied into it.
     */
    @Override
    public Observable<GetAuthTokenResp> bindPhoneWithOpenPlatform(final Context context, final String phoneNumber, final String password) {
        return getSessionId(context).flatMap(new Func1<String, Observable<GetAuthTokenResp>>() {
            @Override
            public Observable<GetAuthTokenResp> call(String token) {
                return RKServerApi.getUserApi(context).bindPhoneWithOpenPlatform(token,phoneNumber,password);
            }
        }).flatMap(new Func1<GetAuthTokenResp, Observable<GetAuthTokenResp>>() {
            @Override
            public Observable<GetAuthTokenResp> call(GetAuthTokenResp getAuthTokenResp) {
                if (getAuthTokenResp != null && !TextUtils.isEmpty(getAuthTokenResp.getToken())) {
                    User user = new User();
                    user.setPhoneNumber(phoneNumber);
                    user.setPassword(password);
                    user.setToken(getAuthTokenResp.getToken());
                    if (getAuthTokenResp.getToken() != null) {
                        // Uses the same payload decoding as getAuthToken. With fewer than two
                        // segments the user is saved without claims.
                        String[] tokenArrays = getAuthTokenResp.getToken().split("\\.");
                        if (tokenArrays != null && tokenArrays.length >= 2) {
                            String base64Json = tokenArrays[1];
                            String json = new String(Base64.decode(base64Json.replace('-', '+').replace('_', '/'), Base64.DEFAULT));
                            GetAuthTokenResp.User userResp = GsonTools.jsonToBean(json, GetAuthTokenResp.User.class);
                            user.setAudience(userResp.getAudience());
                            user.setCreated(userResp.getCreated());
                            user.setExp(userResp.getExp());
                            user.setRoles(userResp.getRoles());
                            user.setSub(userResp.getSub());
                            user.setUserId(userResp.getSub());
                        }
                    }

                    RealmManager.saveUser(context, user);
                }
                return Observable.just(getAuthTokenResp);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * phoneNumber is always put in the map, even when null or empty. password is added only when
     * non-empty.
     */
    @Override
    public Observable<Response<ResponseBody>> bindPhoneNum(final Context context, final String phoneNumber, final String password) {
        return getSessionId(context).flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
            @Override
            public Observable<Response<ResponseBody>> call(String token) {
                Map<String,String> map = new HashMap<>();
                map.put("phoneNumber",phoneNumber);
                if(!TextUtils.isEmpty(password)){
                    map.put("password",password);
                }
                return RKServerApi.getUserApi(context).bindPhoneNum(token,map);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Registers a store as a multipart request. Text fields go into a part map and are skipped
     * when empty. The optional logo goes in a part named logoFile.
     */
    @Override
    public Observable<Response<ResponseBody>> toBeEbikeStores(final Context context, final String name,final String type,final String brands,
                                                              final String contact, final String openStartTime, final String openEndTime,
                                                              final double lat, final double lon,
                                                              final String province, final String city, final String county, final String address,
                                                              final Uri fileUri) {
        return getSessionId(context).flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
            @Override
            public Observable<Response<ResponseBody>> call(String token) {
                // Stays null when fileUri is null, and is passed to the API as null in that case.
                MultipartBody.Part body = null;
                if (fileUri != null) {
                    File file = new File(fileUri.getPath());
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    body = MultipartBody.Part.createFormData("logoFile", file.getName(), requestFile);

                    String descriptionString = "this is head img";
                    RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), descriptionString);
                }

                Map<String, RequestBody> map = new HashMap<>();
                if(!TextUtils.isEmpty(name)){
                    map.put("name", PartMapUtils.toRequestBodyOfText(name));
                }
                if(!TextUtils.isEmpty(type)){
                    map.put("type", PartMapUtils.toRequestBodyOfText(type));
                }
                if(!TextUtils.isEmpty(brands)){
                    map.put("brands", PartMapUtils.toRequestBodyOfText(brands));
                }
                if(!TextUtils.isEmpty(contact)){
                    map.put("contact", PartMapUtils.toRequestBodyOfText(contact));
                }
                if(!TextUtils.isEmpty(openStartTime)){
                    map.put("openStartTime", PartMapUtils.toRequestBodyOfText(openStartTime));
                }
                if(!TextUtils.isEmpty(openEndTime)){
                    map.put("openEndTime", PartMapUtils.toRequestBodyOfText(openEndTime));
                }
                // A coordinate of exactly 0 counts as absent and is not sent. -0.0 also compares
                // equal to 0 and is dropped.
                if(lat != 0){
                    map.put("lat", PartMapUtils.toRequestBodyOfText(String.valueOf(lat)));
                }
                if(lon != 0){
                    map.put("lon", PartMapUtils.toRequestBodyOfText(String.valueOf(lon)));
                }
                if(!TextUtils.isEmpty(province)){
                    map.put("province", PartMapUtils.toRequestBodyOfText(province));
                }
                if(!TextUtils.isEmpty(city)){
                    map.put("city", PartMapUtils.toRequestBodyOfText(city));
                }
                if(!TextUtils.isEmpty(county)){
                    map.put("county", PartMapUtils.toRequestBodyOfText(county));
                }
                if(!TextUtils.isEmpty(address)){
                    map.put("address", PartMapUtils.toRequestBodyOfText(address));
                }


                return RKServerApi.getUserApi(context).toBeEbikeStores(token,map,body);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Updates a store identified by id. It works like toBeEbikeStores, but sends contactName
     * instead of type and brands, and sends the optional image as a part named file.
     */
    @Override
    public Observable<Response<ResponseBody>> updateEbikeStores(final Context context, final String id, final String name, final String contactName, final double lat, final double lon, final String province, final String city, final String county, final String address,
                                                                final String contact, final Uri fileUri) {
        return getSessionId(context).flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
            @Override
            public Observable<Response<ResponseBody>> call(String token) {
                Map<String, RequestBody> map = new HashMap<>();
                if(!TextUtils.isEmpty(id)){
                    map.put("id", PartMapUtils.toRequestBodyOfText(id));
                }
                if(!TextUtils.isEmpty(name)){
                    map.put("name", PartMapUtils.toRequestBodyOfText(name));
                }
                if(!TextUtils.isEmpty(contactName)){
                    map.put("contactName", PartMapUtils.toRequestBodyOfText(contactName));
                }
                // As in toBeEbikeStores, a latitude or longitude of 0 is left out of the map.
                if(lat != 0){
                    map.put("lat", PartMapUtils.toRequestBodyOfText(String.valueOf(lat)));
                }
                if(lon != 0){
                    map.put("lon", PartMapUtils.toRequestBodyOfText(String.valueOf(lon)));
                }
                if(!TextUtils.isEmpty(province)){
                    map.put("province", PartMapUtils.toRequestBodyOfText(province));
                }
                if(!TextUtils.isEmpty(city)){
                    map.put("city", PartMapUtils.toRequestBodyOfText(city));
                }
                if(!TextUtils.isEmpty(county)){
                    map.put("county", PartMapUtils.toRequestBodyOfText(county));
                }
                if(!TextUtils.isEmpty(address)){
                    map.put("address", PartMapUtils.toRequestBodyOfText(address));
                }
                if(!TextUtils.isEmpty(contact)){
                    map.put("contact", PartMapUtils.toRequestBodyOfText(contact));
                }

                // Stays null without fileUri, so the update can be sent with no image part.
                MultipartBody.Part filebody = null;
                if (fileUri != null) {
                    File file = new File(fileUri.getPath());
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    filebody = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                }



                return RKServerApi.getUserApi(context).updateEbikeStores(token,map,filebody);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Requests a code for mobile under the stored session token. Errors are passed to ReLoginFunc
     * through retryWhen.
     */
    @Override
    public Observable<Response<ResponseBody>> getVerifyCode(final Context context, final String mobile) {
        return getSessionId(context).flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
            @Override
            public Observable<Response<ResponseBody>> call(String token) {
                return RKServerApi.getUserApi(context).getVerifyCode(token,mobile);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Overload for callers that already hold a token. It does no Realm lookup and has no retry.
     */
    @Override
    public Observable<Response<ResponseBody>> getVerifyCode(final Context context,String token, final String mobile) {
        return RKServerApi.getUserApi(context).getVerifyCode(token,mobile);
    }
}
