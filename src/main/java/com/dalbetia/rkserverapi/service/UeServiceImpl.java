/*
 * Exposes vehicle, ride-statistics, order and command requests as RxJava 1 Observables that do
 * nothing until subscribed. Every server call except getEbikes starts with getSessionId, which
 * reads the stored User through RealmManager and emits its token, then flatMaps that token into
 * the matching request on RKServerApi.getUeApi(context). Several calls turn a body whose state
 * equals Constant.SESSION_OUT into a SessionOutError, and the server chains end in retryWhen with
 * ReLoginFunc or RetryWhenErrorFunc, whose retry signal resubscribes the whole chain, token lookup
 * included. Calls taking a DataSource either fetch from the server and, for most of them, mirror
 * the result into Realm under the user id, or rebuild the same result from those Realm rows, so a
 * CACHE read returns what the last SERVER read left behind.
 */
package com.dalbetia.rkserverapi.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalbetia.rkserverapi.RKServerApi;
import com.dalbetia.rkserverapi.common.Constant;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.content.ReLoginFunc;
import com.dalbetia.rkserverapi.content.RealmManager;
import com.dalbetia.rkserverapi.content.RetryWhenErrorFunc;
import com.dalbetia.rkserverapi.exception.SessionOutError;
import com.dalbetia.rkserverapi.exception.UnLoginError;
import com.dalbetia.rkserverapi.model.EbikeInfo;
import com.dalbetia.rkserverapi.model.MilesStatistics;
import com.dalbetia.rkserverapi.model.Order;
import com.dalbetia.rkserverapi.model.PowerStatistics;
import com.dalbetia.rkserverapi.model.RideDayStatistic;
import com.dalbetia.rkserverapi.model.RideMilesStatistic;
import com.dalbetia.rkserverapi.model.RideRecord;
import com.dalbetia.rkserverapi.model.RideSpeedStatistic;
import com.dalbetia.rkserverapi.model.SpeedStatistics;
import com.dalbetia.rkserverapi.model.UploadCarVersion;
import com.dalbetia.rkserverapi.model.UsedTimeStatistics;
import com.dalbetia.rkserverapi.po.RideDayStatisticDB;
import com.dalbetia.rkserverapi.po.RideRecordDB;
import com.dalbetia.rkserverapi.po.RideStatistics;
import com.dalbetia.rkserverapi.po.TodayPowerStatistics;
import com.dalbetia.rkserverapi.po.TodaySpeedStatistics;
import com.dalbetia.rkserverapi.po.User;
import com.dalbetia.rkserverapi.po.UserMilesStatistics;
import com.dalbetia.rkserverapi.po.UserPowerStatistics;
import com.dalbetia.rkserverapi.po.UserRideMiles;
import com.dalbetia.rkserverapi.po.UserRideRecord;
import com.dalbetia.rkserverapi.po.UserRideSpeed;
import com.dalbetia.rkserverapi.po.UserRideStatistics;
import com.dalbetia.rkserverapi.po.UserUsedTimeStatistics;
import com.dalbetia.rkserverapi.resp.AuthCodeResp;
import com.dalbetia.rkserverapi.resp.BaseResp;
import com.dalbetia.rkserverapi.resp.CarFaultResp;
import com.dalbetia.rkserverapi.resp.CarInfoResp;
import com.dalbetia.rkserverapi.resp.CarVersionInfoResp;
import com.dalbetia.rkserverapi.resp.DataUnitInfoResp;
import com.dalbetia.rkserverapi.resp.GetEbikesResp;
import com.dalbetia.rkserverapi.resp.RideRecordDetailResp;
import com.dalbetia.rkserverapi.resp.RideRecordResp;
import com.dalbetia.rkserverapi.resp.TodayRideStatisticsResp;

import io.realm.RealmList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The class has no fields, so each call depends only on its arguments and on what RealmManager
 * holds for the current user.
 */
public class UeServiceImpl implements UeService {
    /**
     * Cold source: the Realm lookup runs on every subscription, not when this method is called, so
     * a resubscription from retryWhen reads any token saved in the meantime. With a stored user it
     * emits getToken() as it is, even if null or empty, then completes.
     */
    public Observable<String> getSessionId(final Context context) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Runs on the subscribing thread unless the caller sets subscribeOn; the
                // statistics methods below move it to Schedulers.io().
                User user = RealmManager.queryUser(context);
                if (user != null) {
                    subscriber.onNext(user.getToken());
                    subscriber.onCompleted();
                } else {
                    // Because every server chain starts here, a missing user fails the chain with
                    // UnLoginError before any request is built; whether it is retried is up to
                    // that chain's retryWhen handler.
                    subscriber.onError(new UnLoginError("用户未登录"));
                }
            }
        });
    }



    /**
     * The source is chosen once, when the method is called: SERVER fetches a page and updates the
     * stored records, CACHE rebuilds a RideRecordResp from Realm, and any other value gives an
     * Observable that completes with no item. A null dataSource throws NullPointerException here,
     * because switching on a null enum does so. The paging and sort arguments go to the server
     * unchanged and are ignored by CACHE.
     */
    @Override
    public Observable<RideRecordResp> getRideRecord(final Context context, final String startTime, final String page, final String limit, final String sort, DataSource dataSource) {
        final Observable<RideRecordResp> mapObservable;
        switch (dataSource) {
            case SERVER:
                // No subscribeOn or observeOn is set here, so getSessionId's Realm read runs on
                // the subscribing thread and the storage step below runs on whatever thread the
                // API observable emits on.
                mapObservable = getSessionId(context).flatMap(new Func1<String, Observable<RideRecordResp>>() {
                    @Override
                    public Observable<RideRecordResp> call(String s) {
                        return RKServerApi.getUeApi(context).getRideRecord(s, startTime, page, limit, sort);
                    }
                }).flatMap(new Func1<RideRecordResp, Observable<RideRecordResp>>() {
                    @Override
                    public Observable<RideRecordResp> call(RideRecordResp rideRecordResp) {
                        // The user is read again rather than reused, because getSessionId passes
                        // on only the token; without a non-empty user id nothing is stored or
                        // deleted and the response still flows on.
                        User user = RealmManager.queryUser(context);
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                            // A non-empty list replaces the stored records for this user id; a
                            // null or empty list deletes them instead. Example: a page with 3
                            // records is converted and saved, while a page with 0 records removes
                            // the stored rows, so a later CACHE read gets no records from storage.
                            if (rideRecordResp.getList() != null && rideRecordResp.getList().size() > 0) {
                                List<RideRecord> rideRecords = rideRecordResp.getList();
                                if (rideRecords != null) {
                                    UserRideRecord userRideRecord = new UserRideRecord();
                                    userRideRecord.setUserId(user.getUserId());
                                    // ServiceTools turns the model records into Realm rows, and
                                    // UserRideRecord ties them to the user id so that CACHE can
                                    // find them again through queryUserRideRecord.
                                    userRideRecord.setRideRecordDBs(ServiceTools.convertRideRecord2RideRecordDB(rideRecords));
                                    RealmManager.saveUserRideRecord(context, userRideRecord);
                                }
                            } else {
                                RealmManager.deleteUserRideRecordByUserId(context, user.getUserId());
                            }
                        }
                        // The server response is emitted unchanged whether it was stored, used to
                        // delete, or ignored, so subscribers see the same body in every case.
                        return Observable.just(rideRecordResp);
                    }
                }).retryWhen(new ReLoginFunc(context));
                break;
            case CACHE:
                // Built with Observable.create, so the Realm query runs per subscription on the
                // subscribing thread; no retryWhen wraps this branch, so UnLoginError goes
                // straight to the subscriber.
                mapObservable = Observable.create(new Observable.OnSubscribe<RideRecordResp>() {
                    @Override
                    public void call(Subscriber<? super RideRecordResp> subscriber) {
                        // Only the stored user decides which records are read; no token or server
                        // call is involved on this path.
                        User user = RealmManager.queryUser(context);
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                            UserRideRecord userRideRecord = RealmManager.queryUserRideRecord(context, user.getUserId());
                            RideRecordResp rideRecordResp = new RideRecordResp();
                            // Missing stored data still yields one response whose list is null, so
                            // subscribers must accept a null getList() as well as a filled one.
                            if (userRideRecord == null || userRideRecord.getRideRecordDBs() == null) {
                                rideRecordResp.setList(null);
                            } else {
                                RealmList<RideRecordDB> rideRecordDBS = userRideRecord.getRideRecordDBs();
                                if (rideRecordDBS != null) {
                                    rideRecordResp.setList(ServiceTools.convertRideRecordDB2RideRecord(rideRecordDBS));
                                }
                            }
                            // Exactly one response is emitted, then completion; only its list is
                            // filled on this path, every other field keeps its default.
                            subscriber.onNext(rideRecordResp);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new UnLoginError("用户未登录"));
                        }
                    }
                });
                break;
            default:
                // Gives an Observable that completes at once without emitting, so subscribers
                // receive onCompleted and no value.
                mapObservable = Observable.empty();
                break;
        }
        return mapObservable;
    }

    /**
     * Server only and nothing is stored: the detail for one ueSn between startTime and endTime is
     * fetched with the current token, and the strings are passed through as given.
     */
    @Override
    public Observable<RideRecordDetailResp> getRideRecordDetail(final Context context, final String ueSn, final String startTime, final String endTime) {
        return getSessionId(context).flatMap(new Func1<String, Observable<RideRecordDetailResp>>() {
            @Override
            public Observable<RideRecordDetailResp> call(String s) {
                return RKServerApi.getUeApi(context).getRideRecordDetail(s, ueSn, startTime, endTime);
            }
        })
                .flatMap(new Func1<RideRecordDetailResp, Observable<RideRecordDetailResp>>() {
                    @Override
                    public Observable<RideRecordDetailResp> call(RideRecordDetailResp rideRecordDetailResp) {
                        // A body whose state is Constant.SESSION_OUT arrives as a normal value, so
                        // it is turned into a SessionOutError here; without this step retryWhen
                        // would never see it and the subscriber would get the expired-session body
                        // as data. A null body passes through as a value.
                        if (rideRecordDetailResp != null && rideRecordDetailResp.getState() == Constant.SESSION_OUT) {
                            return Observable.error(new SessionOutError());
                        } else {
                            return Observable.just(rideRecordDetailResp);
                        }
                    }
                })
                .retryWhen(new ReLoginFunc(context));
    }

    /**
     * SERVER fetches one day summary and mirrors its three fields into a RideDayStatisticDB row
     * for the user; CACHE copies them back into a new RideDayStatistic. This and the other
     * statistics methods put every step on Schedulers.io(), so results reach the subscriber on an
     * io thread and a caller must switch to the main thread before touching views.
     */
    @Override
    public Observable<RideDayStatistic> rideDayStatistic(final Context context, DataSource dataSource) {
        final Observable<RideDayStatistic> mapObservable;
        switch (dataSource) {
            case SERVER:
                // subscribeOn moves getSessionId's Realm read off the subscribing thread, and each
                // observeOn(Schedulers.io()) hands the next step to an io worker, so the Realm
                // write after the request also runs there.
                mapObservable = getSessionId(context).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Func1<String, Observable<RideDayStatistic>>() {
                    @Override
                    public Observable<RideDayStatistic> call(String s) {
                        return RKServerApi.getUeApi(context).rideDayStatistic(s);
                    }
                }).observeOn(Schedulers.io()).flatMap(new Func1<RideDayStatistic, Observable<RideDayStatistic>>() {
                    // This chain ends with RetryWhenErrorFunc rather than ReLoginFunc, as do the
                    // other statistics reads and getCarInfo; the storage step sits before
                    // retryWhen, so a failed save can also lead to a resubscription that repeats
                    // token lookup, request and save.
                    @Override
                    public Observable<RideDayStatistic> call(RideDayStatistic rideDayStatistic) {
                        // A non-null body is copied field by field into a new DB object instead of
                        // being saved itself, and is keyed by user id so that CACHE reads back
                        // only this account's row.
                        User user = RealmManager.queryUser(context);
                        if (user != null && !TextUtils.isEmpty(user.getUserId()) && rideDayStatistic != null) {
                            RideDayStatisticDB rideDayStatisticDB = new RideDayStatisticDB();
                            rideDayStatisticDB.setUserId(user.getUserId());
                            rideDayStatisticDB.setDayTotalMiles(rideDayStatistic.getDayTotalMiles());
                            rideDayStatisticDB.setDayTotalTime(rideDayStatistic.getDayTotalTime());
                            rideDayStatisticDB.setDayAverageSpeed(rideDayStatistic.getDayAverageSpeed());
                            RealmManager.saveRideDayStatistic(context, rideDayStatisticDB);
                        } else if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                            // For a stored user, a null response removes the stored day row,
                            // so a later CACHE read emits null.
                            RealmManager.deleteRideDayStatistic(context, user.getUserId());
                        }
                        // The statistic is emitted as received, null included, after storage has
                        // finished.
                        return Observable.just(rideDayStatistic);
                    }
                }).observeOn(Schedulers.io()).retryWhen(new RetryWhenErrorFunc(context));
                break;
            case CACHE:
                // Reads the stored row for the current user id and emits a new RideDayStatistic,
                // or null when no row exists, then completes.
                mapObservable = Observable.create(new Observable.OnSubscribe<RideDayStatistic>() {
                    @Override
                    public void call(Subscriber<? super RideDayStatistic> subscriber) {
                        User user = RealmManager.queryUser(context);
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                            RideDayStatisticDB rideDayStatisticDB = RealmManager.queryRideDayStatistic(context, user.getUserId());
                            // Starts as null so that a logged-in user with no stored row still
                            // gets one onNext, carrying null, before onCompleted.
                            RideDayStatistic rideDayStatistic = null;
                            if (rideDayStatisticDB != null) {
                                rideDayStatistic = new RideDayStatistic();
                                rideDayStatistic.setDayTotalMiles(rideDayStatisticDB.getDayTotalMiles());
                                rideDayStatistic.setDayTotalTime(rideDayStatisticDB.getDayTotalTime());
                                rideDayStatistic.setDayAverageSpeed(rideDayStatisticDB.getDayAverageSpeed());
                            }
                            subscriber.onNext(rideDayStatistic);
                            subscriber.onCompleted();
                        } else {
                            // No retryWhen wraps this branch, so the subscriber gets UnLoginError
                            // directly.
                            subscriber.onError(new UnLoginError("用户未登录"));
                        }
                    }
                });
                break;
            default:
                mapObservable = Observable.empty();
                break;
        }
        return mapObservable;
    }

    /**
     * Same SERVER and CACHE split as rideDayStatistic, for a list of RideMilesStatistic entries;
     * ServiceTools converts the list both ways and it is stored under a UserRideMiles record for
     * the user id.
     */
    @Override
    public Observable<List<RideMilesStatistic>> rideMilesStatistic(final Context context, DataSource dataSource) {
        final Observable<List<RideMilesStatistic>> mapObservable;
        switch (dataSource) {
            case SERVER:
                mapObservable = getSessionId(context).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Func1<String, Observable<List<RideMilesStatistic>>>() {
                    @Override
                    public Observable<List<RideMilesStatistic>> call(String s) {
                        return RKServerApi.getUeApi(context).rideMilesStatistic(s);
                    }
                }).observeOn(Schedulers.io()).flatMap(new Func1<List<RideMilesStatistic>, Observable<List<RideMilesStatistic>>>() {
                    @Override
                    public Observable<List<RideMilesStatistic>> call(List<RideMilesStatistic> rideMilesStatistics) {
                        User user = RealmManager.queryUser(context);
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                            // Only a non-empty list is stored; null or empty deletes the user's
                            // stored list. Example: 5 entries are converted and saved, 0 entries
                            // clear storage, so a later CACHE read no longer returns the earlier
                            // entries.
                            if (rideMilesStatistics != null && rideMilesStatistics.size() > 0) {
                                UserRideMiles userRideMiles = new UserRideMiles();
                                userRideMiles.setUserId(user.getUserId());
                                userRideMiles.setRideMilesDBList(ServiceTools.convertRideMiles2RideMilesDB(rideMilesStatistics));
                                RealmManager.saveUserRideMiles(context, userRideMiles);
                            } else {
                                RealmManager.deleteUserRideMilesByUserId(context, user.getUserId());
                            }
                        }
                        // The server list is emitted unchanged, including null, whatever happened
                        // to storage.
                        return Observable.just(rideMilesStatistics);
                    }
                }).observeOn(Schedulers.io()).retryWhen(new RetryWhenErrorFunc(context));
                break;
            case CACHE:
                mapObservable = Observable.create(new Observable.OnSubscribe<List<RideMilesStatistic>>() {
                    @Override
                    public void call(Subscriber<? super List<RideMilesStatistic>> subscriber) {
                        User user = RealmManager.queryUser(context);
                        // Declared outside the user check and left null unless a stored list is
                        // found, so a logged-in user without stored data gets a single null item.
                        List<RideMilesStatistic> rideMilesStatisticList = null;
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                            UserRideMiles userRideMiles = RealmManager.queryUserRideMiles(context, user.getUserId());
                            if (userRideMiles != null && userRideMiles.getRideMilesDBList() != null) {
                                // ServiceTools rebuilds RideMilesStatistic objects from the stored
                                // rows, so subscribers receive the model type rather than the DB
                                // rows themselves.
                                rideMilesStatisticList = ServiceTools.convertRideMilesDB2RideMiles(userRideMiles.getRideMilesDBList());
                            }
                            subscriber.onNext(rideMilesStatisticList);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new UnLoginError("用户未登录"));
                        }
                    }
                });
                break;
            default:
                mapObservable = Observable.empty();
                break;
        }
        return mapObservable;
    }

    /**
     * Mirrors rideMilesStatistic for RideSpeedStatistic lists stored under a UserRideSpeed record,
     * with the same storage and cache rules and ServiceTools doing both conversions.
     */
    @Override
    public Observable<List<RideSpeedStatistic>> rideSpeedStatistic(final Context context, DataSource dataSource) {
        final Observable<List<RideSpeedStatistic>> mapObservable;
        switch (dataSource) {
            case SERVER:
                // Token lookup, the step after the request and the Realm write all run on
                // Schedulers.io() workers, as in the other statistics reads.
                mapObservable = getSessionId(context).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Func1<String, Observable<List<RideSpeedStatistic>>>() {
                    @Override
                    public Observable<List<RideSpeedStatistic>> call(String s) {
                        return RKServerApi.getUeApi(context).rideSpeedStatistic(s);
                    }
                }).observeOn(Schedulers.io()).flatMap(new Func1<List<RideSpeedStatistic>, Observable<List<RideSpeedStatistic>>>() {
                    @Override
                    public Observable<List<RideSpeedStatistic>> call(List<RideSpeedStatistic> rideSpeedStatistics) {
                        User user = RealmManager.queryUser(context);
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                            // A null or empty list deletes the user's stored speeds; only a
                            // non-empty list replaces them.
                            if (rideSpeedStatistics != null && rideSpeedStatistics.size() > 0) {
                                UserRideSpeed userRideSpeed = new UserRideSpeed();
                                userRideSpeed.setUserId(user.getUserId());
                                userRideSpeed.setRideSpeedDBList(ServiceTools.convertRideSpeed2RideSpeedDB(rideSpeedStatistics));
                                RealmManager.saveUserRideSpeed(context, userRideSpeed);
                            } else {
                                RealmManager.deleteUserRideSpeedByUserId(context, user.getUserId());
                            }
                        }
                        return Observable.just(rideSpeedStatistics);
                    }
                }).observeOn(Schedulers.io()).retryWhen(new RetryWhenErrorFunc(context));
                break;
            case CACHE:
                mapObservable = Observable.create(new Observable.OnSubscribe<List<RideSpeedStatistic>>() {
                    @Override
                    public void call(Subscriber<? super List<RideSpeedStatistic>> subscriber) {
                        User user = RealmManager.queryUser(context);
                        // Stays null unless a stored list exists, in which case it is converted
                        // back into RideSpeedStatistic objects below.
                        List<RideSpeedStatistic> rideSpeedStatisticList = null;
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                            UserRideSpeed userRideSpeed = RealmManager.queryUserRideSpeed(context, user.getUserId());
                            if (userRideSpeed != null && userRideSpeed.getRideSpeedDBList() != null) {
                                rideSpeedStatisticList = ServiceTools.convertRideSpeedDB2RideSpeed(userRideSpeed.getRideSpeedDBList());
                            }
                            subscriber.onNext(rideSpeedStatisticList);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new UnLoginError("用户未登录"));
                        }
                    }
                });
                break;
            default:
                mapObservable = Observable.empty();
                break;
        }
        return mapObservable;
    }

    /**
     * Requests an authorization code for ueSn with the current token. There is no SESSION_OUT
     * check here, so only an error from getSessionId or from the request reaches ReLoginFunc; any
     * body is emitted as a normal value.
     */
    @Override
    public Observable<AuthCodeResp> getAuthorizeCode(final Context context, final String ueSn) {
        return getSessionId(context).flatMap(new Func1<String, Observable<AuthCodeResp>>() {
            @Override
            public Observable<AuthCodeResp> call(String s) {
                return RKServerApi.getUeApi(context).getAuthorizeCode(s, ueSn);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Sends the delete for ueSn and converts a SESSION_OUT state into SessionOutError before
     * retryWhen, so ReLoginFunc can react to an expired session reported in the body as well as to
     * thrown errors. A resubscription sends the delete again with a freshly read token.
     */
    @Override
    public Observable<BaseResp> deleteUe(final Context context, final String ueSn) {
        return getSessionId(context).flatMap(new Func1<String, Observable<BaseResp>>() {
            @Override
            public Observable<BaseResp> call(String s) {
                return RKServerApi.getUeApi(context).deleteUe(s, ueSn);
            }
        })
                .flatMap(new Func1<BaseResp, Observable<BaseResp>>() {
                    @Override
                    public Observable<BaseResp> call(BaseResp baseResp) {
                        // Any other state, success or failure, is emitted unchanged, so callers
                        // must read getState() themselves.
                        if (baseResp != null && baseResp.getState() == Constant.SESSION_OUT) {
                            return Observable.error(new SessionOutError());
                        } else {
                            return Observable.just(baseResp);
                        }
                    }
                })
                .retryWhen(new ReLoginFunc(context));
    }

    /**
     * ueSn, imei and the int serviceStatus are sent as given; nothing here checks the range of
     * serviceStatus. Session-state handling and retry match deleteUe.
     */
    @Override
    public Observable<BaseResp> setServiceStatus(final Context context, final String ueSn, final String imei, final int serviceStatus) {
        return getSessionId(context).flatMap(new Func1<String, Observable<BaseResp>>() {
            @Override
            public Observable<BaseResp> call(String s) {
                return RKServerApi.getUeApi(context).setServiceStatus(s, ueSn, imei, serviceStatus);
            }
        })
                .flatMap(new Func1<BaseResp, Observable<BaseResp>>() {
                    @Override
                    public Observable<BaseResp> call(BaseResp baseResp) {
                        if (baseResp != null && baseResp.getState() == Constant.SESSION_OUT) {
                            return Observable.error(new SessionOutError());
                        } else {
                            return Observable.just(baseResp);
                        }
                    }
                })
                .retryWhen(new ReLoginFunc(context));
    }

    /**
     * The object is serialized with a new Gson inside flatMap, so the JSON is built per attempt
     * and reflects the fields of uploadCarVersion at that moment, not at call time. Gson writes a
     * null object as the JSON literal null, so a null argument is still sent.
     */
    @Override
    public Observable<BaseResp> uploadCarVersion(final Context context, final String ueSn, final UploadCarVersion uploadCarVersion) {
        return getSessionId(context).flatMap(new Func1<String, Observable<BaseResp>>() {
            @Override
            public Observable<BaseResp> call(String s) {
                return RKServerApi.getUeApi(context).uploadCarVersion(s, ueSn, new Gson().toJson(uploadCarVersion));
            }
        })
                .flatMap(new Func1<BaseResp, Observable<BaseResp>>() {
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
     * Fetches fault data for ueSn; a SESSION_OUT state becomes SessionOutError for ReLoginFunc,
     * and any other body is emitted unchanged.
     */
    @Override
    public Observable<CarFaultResp> getCarFault(final Context context, final String ueSn) {
        return getSessionId(context).flatMap(new Func1<String, Observable<CarFaultResp>>() {
            @Override
            public Observable<CarFaultResp> call(String s) {
                return RKServerApi.getUeApi(context).getCarFault(s, ueSn);
            }
        }).flatMap(new Func1<CarFaultResp, Observable<CarFaultResp>>() {
            @Override
            public Observable<CarFaultResp> call(CarFaultResp response) {
                if (response != null && response.getState() == Constant.SESSION_OUT) {
                    return Observable.error(new SessionOutError());
                } else {
                    return Observable.just(response);
                }
            }
        }).retryWhen(new ReLoginFunc(context));
    }


    /**
     * Same shape as getCarFault, but its retryWhen uses RetryWhenErrorFunc, so a SessionOutError
     * raised here goes to that function rather than to ReLoginFunc; what each does with it is
     * decided in those classes.
     */
    @Override
    public Observable<CarInfoResp> getCarInfo(final Context context, final String ueSn) {
        return getSessionId(context).flatMap(new Func1<String, Observable<CarInfoResp>>() {
            @Override
            public Observable<CarInfoResp> call(String s) {
                return RKServerApi.getUeApi(context).getCarInfo(s, ueSn);
            }
        }).flatMap(new Func1<CarInfoResp, Observable<CarInfoResp>>() {
            @Override
            public Observable<CarInfoResp> call(CarInfoResp response) {
                if (response != null && response.getState() == Constant.SESSION_OUT) {
                    return Observable.error(new SessionOutError());
                } else {
                    return Observable.just(response);
                }
            }
        }).retryWhen(new RetryWhenErrorFunc(context));
    }

    /**
     * Fetches version information for ueSn with the SESSION_OUT conversion and ReLoginFunc, the
     * same pattern as getCarFault.
     */
    @Override
    public Observable<CarVersionInfoResp> getCarVersionInfo(final Context context, final String ueSn) {
        return getSessionId(context).flatMap(new Func1<String, Observable<CarVersionInfoResp>>() {
            @Override
            public Observable<CarVersionInfoResp> call(String s) {
                return RKServerApi.getUeApi(context).getCarVersionInfo(s, ueSn);
            }
        }).flatMap(new Func1<CarVersionInfoResp, Observable<CarVersionInfoResp>>() {
            @Override
            public Observable<CarVersionInfoResp> call(CarVersionInfoResp response) {
                if (response != null && response.getState() == Constant.SESSION_OUT) {
                    return Observable.error(new SessionOutError());
                } else {
                    return Observable.just(response);
                }
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Fetches data-unit information for ueSn, again with the SESSION_OUT conversion before
     * ReLoginFunc.
     */
    @Override
    public Observable<DataUnitInfoResp> getDataUnitInfo(final Context context, final String ueSn) {
        return getSessionId(context).flatMap(new Func1<String, Observable<DataUnitInfoResp>>() {
            @Override
            public Observable<DataUnitInfoResp> call(String s) {
                return RKServerApi.getUeApi(context).getDataUnitInfo(s, ueSn);
            }
        }).flatMap(new Func1<DataUnitInfoResp, Observable<DataUnitInfoResp>>() {
            @Override
            public Observable<DataUnitInfoResp> call(DataUnitInfoResp response) {
                if (response != null && response.getState() == Constant.SESSION_OUT) {
                    return Observable.error(new SessionOutError());
                } else {
                    return Observable.just(response);
                }
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Sends no token and adds no retryWhen: it never calls getSessionId, so it works without a
     * stored user, and a failure goes straight to the subscriber. The query map is built when this
     * method is called, not per subscription, and holds only the filters that were given.
     */
    @Override
    public Observable<GetEbikesResp> getEbikes(final Context context, final String bounds, final String ccuSn, final String mileage, final String serviceTime, final Boolean fault, final Boolean onLine, final String page, final String limit) {
        // Each optional filter is added only when present: strings when non-empty, Booleans when
        // non-null. Example: ccuSn null, mileage "20", serviceTime "", fault false and onLine null
        // give {mileage=20, fault=false}, and a call with no filters sends an empty map.
        Map<String, String> queryMap = new HashMap<>();
        if (!TextUtils.isEmpty(ccuSn)) {
            queryMap.put("ccuSn", ccuSn);
        }
        if (!TextUtils.isEmpty(mileage)) {
            queryMap.put("mileage", mileage);
        }
        if (!TextUtils.isEmpty(serviceTime)) {
            queryMap.put("serviceTime", serviceTime);
        }
        // String.valueOf on the unboxed value gives "true" or "false"; a null Boolean is skipped,
        // so the server sees no fault filter at all rather than false.
        if (fault != null) {
            queryMap.put("fault", String.valueOf(fault.booleanValue()));
        }
        if (onLine != null) {
            queryMap.put("onLine", String.valueOf(onLine.booleanValue()));
        }
        // bounds, page and limit are passed as given, even when null or empty; only the filters
        // above are optional here.
        return RKServerApi.getUeApi(context).getEbikes(bounds, queryMap, page, limit);
    }

    /**
     * Calls addEbike on the API for ueSn; addModel is sent only when non-empty, otherwise the
     * parameter map is empty. The result is the raw Retrofit Response, which Retrofit emits for
     * any HTTP status, so callers must check status and body themselves; only errors such as a
     * failed connection or a missing user reach ReLoginFunc.
     */
    @Override
    public Observable<Response<ResponseBody>> bindUe(final Context context, final String ueSn, final String addModel) {
        return getSessionId(context).flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
            @Override
            public Observable<Response<ResponseBody>> call(String s) {
                // The map is rebuilt inside flatMap, so each attempt, retries included, starts
                // from a fresh map.
                Map<String, String> param = new HashMap<>();
                if (!TextUtils.isEmpty(addModel)) {
                    param.put("addModel", addModel);
                }
                return RKServerApi.getUeApi(context).addEbike(s, ueSn, param);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Same as bindUe, including the addModel rule and Response handling, but calls addUserEbike on
     * the API.
     */
    @Override
    public Observable<Response<ResponseBody>> addUserEbike(final Context context, final String ueSn, final String addModel) {
        return getSessionId(context).flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
            @Override
            public Observable<Response<ResponseBody>> call(String s) {
                Map<String, String> param = new HashMap<>();
                if (!TextUtils.isEmpty(addModel)) {
                    param.put("addModel", addModel);
                }
                return RKServerApi.getUeApi(context).addUserEbike(s, ueSn, param);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Sends a clear request for ueSn and returns the raw Response; as with bindUe, HTTP error
     * statuses arrive as values, not as errors.
     */
    @Override
    public Observable<Response<ResponseBody>> clearOtherUser(final Context context, final String ueSn) {
        return getSessionId(context).flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
            @Override
            public Observable<Response<ResponseBody>> call(String s) {
                return RKServerApi.getUeApi(context).clearOtherUser(s, ueSn);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * SERVER stores six totals, three daily and three overall, in a RideStatistics object under
     * UserRideStatistics; CACHE rebuilds a TodayRideStatisticsResp from them. Unlike the other
     * cached reads, CACHE emits no item when nothing is stored and only completes, so a subscriber
     * waiting for onNext must also handle plain completion.
     */
    @Override
    public Observable<TodayRideStatisticsResp> getTodayRideStatistics(final Context context, DataSource dataSource) {
        final Observable<TodayRideStatisticsResp> mapObservable;
        switch (dataSource) {
            case SERVER:
                // Scheduling and RetryWhenErrorFunc match the other statistics reads, so the Realm
                // write below runs on an io worker.
                mapObservable = getSessionId(context).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Func1<String, Observable<TodayRideStatisticsResp>>() {
                    @Override
                    public Observable<TodayRideStatisticsResp> call(String s) {
                        return RKServerApi.getUeApi(context).getTodayRideStatistics(s);
                    }
                }).observeOn(Schedulers.io()).flatMap(new Func1<TodayRideStatisticsResp, Observable<TodayRideStatisticsResp>>() {
                    @Override
                    public Observable<TodayRideStatisticsResp> call(TodayRideStatisticsResp todayRideStatistics) {
                        User user = RealmManager.queryUser(context);
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                            // A non-null body is stored even if all its totals are zero; only a
                            // null body deletes the stored totals.
                            if (todayRideStatistics != null ) {
                                UserRideStatistics userRideStatistics = new UserRideStatistics();
                                userRideStatistics.setUserId(user.getUserId());
                                // The six values are copied one by one into a new RideStatistics;
                                // a field added to the response must also be copied here and in
                                // the CACHE branch, or it is lost on the cache path.
                                RideStatistics rideStatistics = new RideStatistics();
                                rideStatistics.setDayTotalMiles(todayRideStatistics.getDayTotalMiles());
                                rideStatistics.setDayTotalPower(todayRideStatistics.getDayTotalPower());
                                rideStatistics.setDayTotalTime(todayRideStatistics.getDayTotalTime());
                                rideStatistics.setTotalMiles(todayRideStatistics.getTotalMiles());
                                rideStatistics.setTotalPower(todayRideStatistics.getTotalPower());
                                rideStatistics.setTotalTime(todayRideStatistics.getTotalTime());
                                userRideStatistics.setRideStatistics(rideStatistics);
                                RealmManager.saveUserRideStatistics(context, userRideStatistics);
                            } else {
                                RealmManager.deleteUserRideStatistics(context, user.getUserId());
                            }
                        }
                        return Observable.just(todayRideStatistics);
                    }
                }).observeOn(Schedulers.io()).retryWhen(new RetryWhenErrorFunc(context));
                break;
            case CACHE:
                mapObservable = Observable.create(new Observable.OnSubscribe<TodayRideStatisticsResp>() {
                    @Override
                    public void call(Subscriber<? super TodayRideStatisticsResp> subscriber) {
                        User user = RealmManager.queryUser(context);
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                            UserRideStatistics userRideStatistics = RealmManager.queryUserRideStatistics(context, user.getUserId());
                            // Both the wrapper and its nested RideStatistics must exist; otherwise
                            // onNext is skipped and only onCompleted follows.
                            if (userRideStatistics != null && userRideStatistics.getRideStatistics() != null) {
                                RideStatistics rideStatistics = userRideStatistics.getRideStatistics();
                                TodayRideStatisticsResp todayRideStatistics = new TodayRideStatisticsResp();
                                todayRideStatistics.setDayTotalMiles(rideStatistics.getDayTotalMiles());
                                todayRideStatistics.setDayTotalPower(rideStatistics.getDayTotalPower());
                                todayRideStatistics.setDayTotalTime(rideStatistics.getDayTotalTime());
                                todayRideStatistics.setTotalMiles(rideStatistics.getTotalMiles());
                                todayRideStatistics.setTotalPower(rideStatistics.getTotalPower());
                                todayRideStatistics.setTotalTime(rideStatistics.getTotalTime());
                                subscriber.onNext(todayRideStatistics);
                            }
                            // Completion is signalled whether or not a value was emitted.
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new UnLoginError("用户未登录"));
                        }
                    }
                });
                break;
            default:
                mapObservable = Observable.empty();
                break;
        }
        return mapObservable;
    }



    /**
     * SERVER emits the fetched list unchanged and writes nothing to Realm; CACHE reads no stored
     * list and emits a single null for a logged-in user, or UnLoginError when there is none.
     */
    @Override
    public Observable<List<TodayPowerStatistics>> getTodayPowerStatistics(final Context context, DataSource dataSource) {
        final Observable<List<TodayPowerStatistics>> mapObservable;
        switch (dataSource) {
            case SERVER:
                mapObservable = getSessionId(context).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Func1<String, Observable<List<TodayPowerStatistics>>>() {
                    @Override
                    public Observable<List<TodayPowerStatistics>> call(String s) {
                        return RKServerApi.getUeApi(context).getTodayPowerStatistics(s);
                    }
                }).observeOn(Schedulers.io()).flatMap(new Func1<List<TodayPowerStatistics>, Observable<List<TodayPowerStatistics>>>() {
                    @Override
                    public Observable<List<TodayPowerStatistics>> call(List<TodayPowerStatistics> todayPowerStatistics) {
                        User user = RealmManager.queryUser(context);
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                        }
                        return Observable.just(todayPowerStatistics);
                    }
                }).observeOn(Schedulers.io()).retryWhen(new RetryWhenErrorFunc(context));
                break;
            case CACHE:
                mapObservable = Observable.create(new Observable.OnSubscribe<List<TodayPowerStatistics>>() {
                    @Override
                    public void call(Subscriber<? super List<TodayPowerStatistics>> subscriber) {
                        User user = RealmManager.queryUser(context);
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                            // This branch emits only null, since this method keeps no stored power
                            // list for CACHE to return.
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new UnLoginError("用户未登录"));
                        }
                    }
                });
                break;
            default:
                mapObservable = Observable.empty();
                break;
        }
        return mapObservable;
    }

    /**
     * Same as getTodayPowerStatistics for TodaySpeedStatistics: SERVER passes the list through
     * without storage, and CACHE emits null for a logged-in user.
     */
    @Override
    public Observable<List<TodaySpeedStatistics>> getTodaySpeedStatistics(final Context context, DataSource dataSource) {
        final Observable<List<TodaySpeedStatistics>> mapObservable;
        switch (dataSource) {
            case SERVER:
                mapObservable = getSessionId(context).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Func1<String, Observable<List<TodaySpeedStatistics>>>() {
                    @Override
                    public Observable<List<TodaySpeedStatistics>> call(String s) {
                        return RKServerApi.getUeApi(context).getTodaySpeedStatistics(s);
                    }
                }).observeOn(Schedulers.io()).flatMap(new Func1<List<TodaySpeedStatistics>, Observable<List<TodaySpeedStatistics>>>() {
                    @Override
                    public Observable<List<TodaySpeedStatistics>> call(List<TodaySpeedStatistics> todaySpeedStatistics) {
                        User user = RealmManager.queryUser(context);
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                        }
                        return Observable.just(todaySpeedStatistics);
                    }
                }).observeOn(Schedulers.io()).retryWhen(new RetryWhenErrorFunc(context));
                break;
            case CACHE:
                mapObservable = Observable.create(new Observable.OnSubscribe<List<TodaySpeedStatistics>>() {
                    @Override
                    public void call(Subscriber<? super List<TodaySpeedStatistics>> subscriber) {
                        User user = RealmManager.queryUser(context);
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new UnLoginError("用户未登录"));
                        }
                    }
                });
                break;
            default:
                mapObservable = Observable.empty();
                break;
        }
        return mapObservable;
    }

    /**
     * Works with RealmList directly: SERVER saves the received RealmList inside a
     * UserPowerStatistics for the user id, and CACHE emits the list held by the stored object,
     * with no ServiceTools conversion either way.
     */
    @Override
    public Observable<RealmList<PowerStatistics>> getDayPowerStatistics(final Context context, DataSource dataSource) {
        final Observable<RealmList<PowerStatistics>> mapObservable;
        switch (dataSource) {
            case SERVER:
                mapObservable = getSessionId(context).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Func1<String, Observable<RealmList<PowerStatistics>>>() {
                    @Override
                    public Observable<RealmList<PowerStatistics>> call(String s) {
                        return RKServerApi.getUeApi(context).getDayPowerStatistics(s);
                    }
                }).observeOn(Schedulers.io()).flatMap(new Func1<RealmList<PowerStatistics>, Observable<RealmList<PowerStatistics>>>() {
                    @Override
                    public Observable<RealmList<PowerStatistics>> call(RealmList<PowerStatistics> powerStatistics) {
                        User user = RealmManager.queryUser(context);
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                            // Here an empty list is saved rather than deleted; only null deletes.
                            // This differs from rideMilesStatistic and rideSpeedStatistic, which
                            // delete on an empty list.
                            if (powerStatistics != null) {
                                UserPowerStatistics userPowerStatistics = new UserPowerStatistics();
                                userPowerStatistics.setUserId(user.getUserId());
                                userPowerStatistics.setmPowerStatistics(powerStatistics);
                                RealmManager.saveUserPowerStatistics(context, userPowerStatistics);
                            } else {
                                RealmManager.deleteUserPowerStatistics(context, user.getUserId());
                            }
                        }
                        return Observable.just(powerStatistics);
                    }
                }).observeOn(Schedulers.io()).retryWhen(new RetryWhenErrorFunc(context));
                break;
            case CACHE:
                mapObservable = Observable.create(new Observable.OnSubscribe<RealmList<PowerStatistics>>() {
                    @Override
                    public void call(Subscriber<? super RealmList<PowerStatistics>> subscriber) {
                        User user = RealmManager.queryUser(context);
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                            RealmList<PowerStatistics> powerStatistics = null;
                            UserPowerStatistics mUserPowerStatistics = RealmManager.queryUserPowerStatistics(context, user.getUserId());
                            if (mUserPowerStatistics != null) {
                                // The list is taken from the object RealmManager returned and
                                // handed to the subscriber as it is, or null when no object was
                                // found.
                                powerStatistics = mUserPowerStatistics.getmPowerStatistics();
                            }
                            subscriber.onNext(powerStatistics);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new UnLoginError("用户未登录"));
                        }
                    }
                });
                break;
            default:
                mapObservable = Observable.empty();
                break;
        }
        return mapObservable;
    }

    /**
     * Same storage and cache rules as getDayPowerStatistics, for MilesStatistics held in a
     * UserMilesStatistics record.
     */
    @Override
    public Observable<RealmList<MilesStatistics>> getDayMilesStatistics(final Context context, DataSource dataSource) {
        final Observable<RealmList<MilesStatistics>> mapObservable;
        switch (dataSource) {
            case SERVER:
                mapObservable = getSessionId(context).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Func1<String, Observable<RealmList<MilesStatistics>>>() {
                    @Override
                    public Observable<RealmList<MilesStatistics>> call(String s) {
                        return RKServerApi.getUeApi(context).getDayMilesStatistics(s);
                    }
                }).observeOn(Schedulers.io()).flatMap(new Func1<RealmList<MilesStatistics>, Observable<RealmList<MilesStatistics>>>() {
                    @Override
                    public Observable<RealmList<MilesStatistics>> call(RealmList<MilesStatistics> milesStatistics) {
                        User user = RealmManager.queryUser(context);
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                            // Null deletes the stored record; any non-null list, an empty one
                            // included, is saved.
                            if (milesStatistics != null) {
                                UserMilesStatistics userMilesStatistics = new UserMilesStatistics();
                                userMilesStatistics.setUserId(user.getUserId());
                                userMilesStatistics.setmMilesStatistics(milesStatistics);
                                RealmManager.saveUserMilesStatistics(context, userMilesStatistics);
                            } else {
                                RealmManager.deleteUserMilesStatistics(context, user.getUserId());
                            }
                        }
                        return Observable.just(milesStatistics);
                    }
                }).observeOn(Schedulers.io()).retryWhen(new RetryWhenErrorFunc(context));
                break;
            case CACHE:
                mapObservable = Observable.create(new Observable.OnSubscribe<RealmList<MilesStatistics>>() {
                    @Override
                    public void call(Subscriber<? super RealmList<MilesStatistics>> subscriber) {
                        User user = RealmManager.queryUser(context);
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                            RealmList<MilesStatistics> milesStatistics = null;
                            UserMilesStatistics mUserMilesStatistics = RealmManager.queryUserMilesStatistics(context, user.getUserId());
                            if (mUserMilesStatistics != null) {
                                milesStatistics = mUserMilesStatistics.getmMilesStatistics();
                            }
                            subscriber.onNext(milesStatistics);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new UnLoginError("用户未登录"));
                        }
                    }
                });
                break;
            default:
                mapObservable = Observable.empty();
                break;
        }
        return mapObservable;
    }

    /**
     * Like getTodaySpeedStatistics: SERVER emits the fetched list unchanged and stores nothing,
     * and CACHE emits null for a logged-in user.
     */
    @Override
    public Observable<List<SpeedStatistics>> getDaySpeedStatistics(final Context context, DataSource dataSource) {
        final Observable<List<SpeedStatistics>> mapObservable;
        switch (dataSource) {
            case SERVER:
                mapObservable = getSessionId(context).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Func1<String, Observable<List<SpeedStatistics>>>() {
                    @Override
                    public Observable<List<SpeedStatistics>> call(String s) {
                        return RKServerApi.getUeApi(context).getDaySpeedStatistics(s);
                    }
                }).observeOn(Schedulers.io()).flatMap(new Func1<List<SpeedStatistics>, Observable<List<SpeedStatistics>>>() {
                    @Override
                    public Observable<List<SpeedStatistics>> call(List<SpeedStatistics> speedStatistics) {
                        User user = RealmManager.queryUser(context);
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                        }
                        return Observable.just(speedStatistics);
                    }
                }).observeOn(Schedulers.io()).retryWhen(new RetryWhenErrorFunc(context));
                break;
            case CACHE:
                mapObservable = Observable.create(new Observable.OnSubscribe<List<SpeedStatistics>>() {
                    @Override
                    public void call(Subscriber<? super List<SpeedStatistics>> subscriber) {
                        User user = RealmManager.queryUser(context);
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new UnLoginError("用户未登录"));
                        }
                    }
                });
                break;
            default:
                mapObservable = Observable.empty();
                break;
        }
        return mapObservable;
    }

    /**
     * Same rules as getDayPowerStatistics for UsedTimeStatistics in a UserUsedTimeStatistics
     * record: only a null server list deletes, and CACHE emits the stored RealmList or null.
     */
    @Override
    public Observable<RealmList<UsedTimeStatistics>> getDayUsedTimeStatistics(final Context context, DataSource dataSource) {
        final Observable<RealmList<UsedTimeStatistics>> mapObservable;
        switch (dataSource) {
            case SERVER:
                mapObservable = getSessionId(context).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Func1<String, Observable<RealmList<UsedTimeStatistics>>>() {
                    @Override
                    public Observable<RealmList<UsedTimeStatistics>> call(String s) {
                        return RKServerApi.getUeApi(context).getDayUsedTimeStatistics(s);
                    }
                }).observeOn(Schedulers.io()).flatMap(new Func1<RealmList<UsedTimeStatistics>, Observable<RealmList<UsedTimeStatistics>>>() {
                    @Override
                    public Observable<RealmList<UsedTimeStatistics>> call(RealmList<UsedTimeStatistics> usedTimeStatistics) {
                        User user = RealmManager.queryUser(context);
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                            if (usedTimeStatistics != null) {
                                UserUsedTimeStatistics userUsedTimeStatistics = new UserUsedTimeStatistics();
                                userUsedTimeStatistics.setUserId(user.getUserId());
                                userUsedTimeStatistics.setmUsedTimeStatistics(usedTimeStatistics);
                                RealmManager.saveUserUsedTimeStatistics(context, userUsedTimeStatistics);
                            } else {
                                RealmManager.deleteUserUsedTimeStatistics(context, user.getUserId());
                            }
                        }
                        return Observable.just(usedTimeStatistics);
                    }
                }).observeOn(Schedulers.io()).retryWhen(new RetryWhenErrorFunc(context));
                break;
            case CACHE:
                mapObservable = Observable.create(new Observable.OnSubscribe<RealmList<UsedTimeStatistics>>() {
                    @Override
                    public void call(Subscriber<? super RealmList<UsedTimeStatistics>> subscriber) {
                        User user = RealmManager.queryUser(context);
                        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                            RealmList<UsedTimeStatistics> usedTimeStatistics = null;
                            UserUsedTimeStatistics mUserUsedTimeStatistics = RealmManager.queryUserUsedTimeStatistics(context, user.getUserId());
                            if (mUserUsedTimeStatistics != null) {
                                usedTimeStatistics = mUserUsedTimeStatistics.getmUsedTimeStatistics();
                            }
                            subscriber.onNext(usedTimeStatistics);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new UnLoginError("用户未登录"));
                        }
                    }
                });
                break;
            default:
                mapObservable = Observable.empty();
                break;
        }
        return mapObservable;
    }

    /**
     * Fetches an order by orderId with the current token. No body state is checked; because the
     * result is a body type, not Response, Retrofit's RxJava adapter reports a non-2xx status as
     * an HttpException, which then reaches ReLoginFunc.
     */
    @Override
    public Observable<Order> getOrder(final Context context, final String orderId) {
        return getSessionId(context).flatMap(new Func1<String, Observable<Order>>() {
            @Override
            public Observable<Order> call(String s) {
                return RKServerApi.getUeApi(context).getOrder(s, orderId);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * The command calls from here on, except getEbikeInfo, return the raw Response and differ only
     * in API method and arguments; a resubscription sends the command again with a freshly read
     * token, so it may reach the vehicle more than once.
     */
    @Override
    public Observable<Response<ResponseBody>> restartUe(final Context context, final String ueSn) {
        return getSessionId(context).flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
            @Override
            public Observable<Response<ResponseBody>> call(String s) {
                return RKServerApi.getUeApi(context).restartUe(s, ueSn);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Sends a power-on command for ueSn, with the same token, Response and retry rules as
     * restartUe.
     */
    @Override
    public Observable<Response<ResponseBody>> poweron(final Context context, final String ueSn) {
        return getSessionId(context).flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
            @Override
            public Observable<Response<ResponseBody>> call(String s) {
                return RKServerApi.getUeApi(context).poweron(s, ueSn);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Sends a power-off command for ueSn, with the same token, Response and retry rules as
     * restartUe.
     */
    @Override
    public Observable<Response<ResponseBody>> poweroff(final Context context, final String ueSn) {
        return getSessionId(context).flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
            @Override
            public Observable<Response<ResponseBody>> call(String s) {
                return RKServerApi.getUeApi(context).poweroff(s, ueSn);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Sends the search command for ueSn; HTTP error statuses come back as Response values, not
     * errors.
     */
    @Override
    public Observable<Response<ResponseBody>> search(final Context context, final String ueSn) {
        return getSessionId(context).flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
            @Override
            public Observable<Response<ResponseBody>> call(String s) {
                return RKServerApi.getUeApi(context).search(s, ueSn);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Sends the openbox command for ueSn, with the same Response and retry rules as restartUe.
     */
    @Override
    public Observable<Response<ResponseBody>> openbox(final Context context, final String ueSn) {
        return getSessionId(context).flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
            @Override
            public Observable<Response<ResponseBody>> call(String s) {
                return RKServerApi.getUeApi(context).openbox(s, ueSn);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Passes orderId, ueSn and safeCode through unchanged; safeCode is neither checked nor altered
     * here.
     */
    @Override
    public Observable<Response<ResponseBody>> replaceEbike(final Context context, final String orderId, final String ueSn, final String safeCode) {
        return getSessionId(context).flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
            @Override
            public Observable<Response<ResponseBody>> call(String s) {
                return RKServerApi.getUeApi(context).replaceEbike(s, orderId, ueSn, safeCode);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Ends the order identified by orderId with safeCode; unlike replaceEbike, no ueSn is sent.
     */
    @Override
    public Observable<Response<ResponseBody>> endEbike(final Context context, final String orderId, final String safeCode) {
        return getSessionId(context).flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
            @Override
            public Observable<Response<ResponseBody>> call(String s) {
                return RKServerApi.getUeApi(context).endEbike(s, orderId, safeCode);
            }
        }).retryWhen(new ReLoginFunc(context));
    }

    /**
     * Fetches typed EbikeInfo for ebikeSn; as with getOrder, a non-2xx status surfaces as an error
     * that reaches ReLoginFunc rather than as a value.
     */
    @Override
    public Observable<EbikeInfo> getEbikeInfo(final Context context, final String ebikeSn) {
        return getSessionId(context).flatMap(new Func1<String, Observable<EbikeInfo>>() {
            @Override
            public Observable<EbikeInfo> call(String token) {
                return RKServerApi.getUeApi(context).getEbikeInfo(token, ebikeSn);
            }
        }).retryWhen(new ReLoginFunc(context));
    }
}
