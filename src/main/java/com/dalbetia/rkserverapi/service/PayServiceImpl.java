/*
 * Wraps the payment HTTP API in RxJava 1 Observables and keeps some results in the local Realm
 * store for offline reads. Each network method first calls getSessionId to read the stored user's
 * token from Realm and then passes that token to the matching RKServerApi.getPayApi call inside a
 * flatMap. The list and account methods take a DataSource: SERVER fetches and refreshes the Realm
 * cache, CACHE reads it back without network, and any other value completes empty. Most server
 * chains end in retryWhen, which on error resubscribes the whole chain, so the token is read again
 * and the request is sent again.
 */
package com.dalbetia.rkserverapi.service;

import android.content.Context;
import android.text.TextUtils;

import com.dalbetia.rkserverapi.RKServerApi;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.content.ReLoginFunc;
import com.dalbetia.rkserverapi.content.RealmManager;
import com.dalbetia.rkserverapi.content.RetryWhenErrorFunc;
import com.dalbetia.rkserverapi.exception.BusinessError;
import com.dalbetia.rkserverapi.exception.UnLoginError;
import com.dalbetia.rkserverapi.model.AccountDetail;
import com.dalbetia.rkserverapi.po.DiscountBean;
import com.dalbetia.rkserverapi.po.PayGood;
import com.dalbetia.rkserverapi.po.SimChargeProduct;
import com.dalbetia.rkserverapi.po.User;
import com.dalbetia.rkserverapi.resp.DiscountResp;
import com.dalbetia.rkserverapi.resp.ErrorResp;
import com.dalbetia.rkserverapi.resp.PayGoodResp;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Most methods build a cold Observable, so no Realm read or request happens until it is
 * subscribed. verifyOrder and topUpBalance are the exceptions: they build their request body or
 * parameter map when called.
 */
public class PayServiceImpl implements PayService {
    /**
     * Emits the stored user's token once and completes, or fails with UnLoginError when Realm
     * holds no user. It checks only that the user exists, so a user with an empty id or a null
     * token still gets through and the token is emitted as is.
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
     * 获取支付票据
     */
    @Override
    public Observable<PayGoodResp> getPayGoods(final Context context, DataSource dataSource) {
        Observable<PayGoodResp> observable;
        // Switching on a null dataSource throws NullPointerException when this method is called,
        // not when the Observable is subscribed.
        switch (dataSource) {
            case SERVER:
                // subscribeOn moves the Realm read in getSessionId and the request onto the io
                // scheduler. Every later step also stays on io, so subscribers must switch threads
                // themselves before touching UI.
                observable = getSessionId(context)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .flatMap(new Func1<String, Observable<PayGoodResp>>() {
                            @Override
                            public Observable<PayGoodResp> call(String sessionId) {
                                // The fixed second argument is sent unchanged with every request
                                // for pay goods.
                                return RKServerApi.getPayApi(context).getPayGoods(sessionId,"price,desc");
                            }
                        })
                        .observeOn(Schedulers.io())
                        .flatMap(new Func1<PayGoodResp, Observable<PayGoodResp>>() {
                            @Override
                            public Observable<PayGoodResp> call(PayGoodResp payGoodResp) {
                                // The old PayGood rows are deleted before the check below. A null
                                // or empty server list therefore leaves the cache empty instead of
                                // keeping stale goods.
                                RealmManager.deleteAll(context, PayGood.class);
                                if (payGoodResp != null && payGoodResp.getList() != null && payGoodResp.getList().size() > 0) {
                                    RealmManager.insert(context, payGoodResp.getList());
                                }
                                // The response is passed on unchanged, including null, after the
                                // cache has been updated.
                                return Observable.just(payGoodResp);
                            }
                        })
                        .observeOn(Schedulers.io())
                        .retryWhen(new RetryWhenErrorFunc(context));
                break;
            case CACHE:
                // No scheduler is set here, so the Realm reads run on the thread that subscribes.
                observable = Observable.create(new Observable.OnSubscribe<PayGoodResp>() {
                    @Override
                    public void call(Subscriber<? super PayGoodResp> subscriber) {
                        User user = RealmManager.queryUser(context);
                        // Requires a non-empty user id as well as a user, which is stricter than
                        // getSessionId.
                        if (user == null || TextUtils.isEmpty(user.getUserId())) {
                            subscriber.onError(new UnLoginError("用户未登录"));
                            return;
                        }
                        // The emitted response carries only the cached list. Any other field of
                        // PayGoodResp stays at its default because only setList is called.
                        List<PayGood> payGoodList = RealmManager.queryAll(context, PayGood.class);
                        PayGoodResp payGoodResp = new PayGoodResp();
                        payGoodResp.setList(payGoodList);
                        subscriber.onNext(payGoodResp);
                        subscriber.onCompleted();
                    }
                });
                break;
            default:
                // An unknown source completes at once without emitting anything.
                observable = Observable.empty();
                break;
        }

        return observable;
    }

    /**
     * 获取押金票据
     */
    @Override
    public Observable<PayGoodResp> getDeposit(final Context context, DataSource dataSource) {
        Observable<PayGoodResp> observable;
        switch (dataSource) {
            case SERVER:
                observable = getSessionId(context)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .flatMap(new Func1<String, Observable<PayGoodResp>>() {
                            @Override
                            public Observable<PayGoodResp> call(String sessionId) {
                                return RKServerApi.getPayApi(context).getDeposit(sessionId,"price,desc");
                            }
                        })
                        .observeOn(Schedulers.io())
                        .flatMap(new Func1<PayGoodResp, Observable<PayGoodResp>>() {
                            @Override
                            public Observable<PayGoodResp> call(PayGoodResp payGoodResp) {
                                return Observable.just(payGoodResp);
                            }
                        })
                        .observeOn(Schedulers.io())
                        .retryWhen(new RetryWhenErrorFunc(context));
                break;
            case CACHE:
                observable = Observable.create(new Observable.OnSubscribe<PayGoodResp>() {
                    @Override
                    public void call(Subscriber<? super PayGoodResp> subscriber) {
                        // The cache branch always emits null and then completes, so subscribers
                        // that read the value must check it for null first.
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                });
                break;
            default:
                observable = Observable.empty();
                break;
        }

        return observable;
    }

    @Override
    public Observable<String> placeAnOrder(final Context context, final String payChannelId, final String payType, final String payGoodsId) {
        // Returns the raw response body text of the order call. The final retryWhen also receives
        // the BusinessError raised below, so failed orders go through RetryWhenErrorFunc as well.
        return getSessionId(context)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
                    @Override
                    public Observable<Response<ResponseBody>> call(String sessionId) {
                        return RKServerApi.getPayApi(context).placeAnOrder(sessionId, payChannelId, payType, payGoodsId);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Response<ResponseBody>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Response<ResponseBody> response) {
                        try {
                            // A null body is treated as a failed request, and the error details
                            // are read from the response through ErrorResp.
                            if (response.body() == null) {
                                ErrorResp errorResp = new ErrorResp(response);
                                // The server's message is used when ErrorResp parsed one;
                                // otherwise the fixed fallback text becomes the error message.
                                return Observable.error(new BusinessError(errorResp.getError() != null ? errorResp.getError().getMsg() : "下单失败"));
                            }
                            // string() reads and consumes the whole body, so it can be called only
                            // once per response.
                            return Observable.just(response.body().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return Observable.just("");
                    }
                })
                .observeOn(Schedulers.io())
                .retryWhen(new RetryWhenErrorFunc(context));
    }

    @Override
    public Observable<Response<ResponseBody>> verifyOrder(final Context context, final String payChannelId, String orderResultJson) {
        // The JSON body is built once, at call time, so every subscription to the returned
        // Observable sends the same RequestBody.
        MediaType mediaType = MediaType.parse("application/json");
        final RequestBody rawBody = RequestBody.create(mediaType, orderResultJson);
        // Unlike the other calls, this chain has no retryWhen and does not inspect the response.
        // The caller gets the raw retrofit Response and must check its status and body.
        return getSessionId(context)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
                    @Override
                    public Observable<Response<ResponseBody>> call(String sessionId) {
                        return RKServerApi.getPayApi(context).verifyOrder(sessionId, payChannelId, rawBody);
                    }
                });
    }

    @Override
    public Observable<AccountDetail> getAccountDetail(final Context context, DataSource dataSource) {
        Observable<AccountDetail> observable;
        switch (dataSource) {
            // This branch retries through ReLoginFunc instead of RetryWhenErrorFunc, which the
            // other network chains use.
            case SERVER:
                observable = getSessionId(context)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .flatMap(new Func1<String, Observable<AccountDetail>>() {
                            @Override
                            public Observable<AccountDetail> call(String sessionId) {
                                return RKServerApi.getPayApi(context).getAccountDetail(sessionId);
                            }
                        })
                        .observeOn(Schedulers.io())
                        .flatMap(new Func1<AccountDetail, Observable<AccountDetail>>() {
                            @Override
                            public Observable<AccountDetail> call(AccountDetail accountSummary) {
                                // A null detail is passed on without touching the cache, so the
                                // last saved detail stays in Realm. The pay-goods and discount
                                // lists are cleared first instead.
                                if (accountSummary != null) {
                                    RealmManager.saveAccountDetail(context, accountSummary);
                                }
                                return Observable.just(accountSummary);
                            }
                        })
                        .observeOn(Schedulers.io())
                        .retryWhen(new ReLoginFunc(context));
                break;
            case CACHE:
                observable = Observable.create(new Observable.OnSubscribe<AccountDetail>() {
                    @Override
                    public void call(Subscriber<? super AccountDetail> subscriber) {
                        User user = RealmManager.queryUser(context);
                        if (user == null || TextUtils.isEmpty(user.getUserId())) {
                            subscriber.onError(new UnLoginError("用户未登录"));
                        } else {
                            // Emits whatever queryAccountDetail returns, which may be null if
                            // nothing was saved yet.
                            AccountDetail accountSummary = RealmManager.queryAccountDetail(context);
                            subscriber.onNext(accountSummary);
                            subscriber.onCompleted();
                        }
                    }
                });
                break;
            default:
                observable = Observable.empty();
                break;
        }
        return observable;
    }

    @Override
    public Observable<Response<ResponseBody>> refundSecurityMoney(final Context context) {
        // Returns the raw retrofit Response without reading the body, and retries through
        // RetryWhenErrorFunc on error.
        return getSessionId(context)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
                    @Override
                    public Observable<Response<ResponseBody>> call(String sessionId) {
                        return RKServerApi.getPayApi(context).refundSecurityMoney(sessionId);
                    }
                })
                .observeOn(Schedulers.io())
                .retryWhen(new RetryWhenErrorFunc(context));
    }

    @Override
    public Observable<DiscountResp> getSalesPromotions(final Context context, DataSource dataSource) {
        Observable<DiscountResp> observable;
        switch (dataSource) {
            case SERVER:
                observable = getSessionId(context)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .flatMap(new Func1<String, Observable<DiscountResp>>() {
                            @Override
                            public Observable<DiscountResp> call(String sessionId) {
                                return RKServerApi.getPayApi(context).getSalesPromotions(sessionId);
                            }
                        })
                        .observeOn(Schedulers.io())
                        .flatMap(new Func1<DiscountResp, Observable<DiscountResp>>() {
                            @Override
                            public Observable<DiscountResp> call(DiscountResp discountResp) {
                                // As with pay goods, the discount cache is cleared first. A null
                                // or empty server list leaves no DiscountBean rows.
                                RealmManager.deleteAll(context, DiscountBean.class);
                                if (discountResp != null && discountResp.getList() != null && discountResp.getList().size() > 0) {
                                    RealmManager.insert(context, discountResp.getList());
                                }
                                return Observable.just(discountResp);
                            }
                        })
                        .observeOn(Schedulers.io())
                        .retryWhen(new RetryWhenErrorFunc(context));
                break;
            case CACHE:
                observable = Observable.create(new Observable.OnSubscribe<DiscountResp>() {
                    @Override
                    public void call(Subscriber<? super DiscountResp> subscriber) {
                        User user = RealmManager.queryUser(context);
                        // Like the other cache branches, this reads nothing unless a user with a
                        // non-empty id is stored.
                        if (user == null || TextUtils.isEmpty(user.getUserId())) {
                            subscriber.onError(new UnLoginError("用户未登录"));
                        } else {
                            List<DiscountBean> discountList = RealmManager.queryAll(context, DiscountBean.class);
                            DiscountResp discountResp = new DiscountResp();
                            discountResp.setList(discountList);
                            subscriber.onNext(discountResp);
                            subscriber.onCompleted();
                        }
                    }
                });
                break;
            default:
                observable = Observable.empty();
                break;
        }
        return observable;
    }

    @Override
    public Observable<String> topUpBalance(final Context context, final String payChannelId, final String payType,
                                           final String payGoodsId, final String amount, final String salesPromotionId) {
        // Only non-empty arguments go into the map, and TextUtils.isEmpty treats null and ""
        // alike. For example, payType "" and amount "10" give a map holding only amount=10. The
        // map is built once and reused on every retry.
        final Map<String, String> paramsMap = new HashMap<String, String>();
        if(!TextUtils.isEmpty(payChannelId)){
            paramsMap.put("payChannelId", payChannelId);
        }
        if(!TextUtils.isEmpty(payType)){
            paramsMap.put("payType", payType);
        }
        if(!TextUtils.isEmpty(payGoodsId)){
            paramsMap.put("payGoodsId", payGoodsId);
        }
        if(!TextUtils.isEmpty(amount)){
            paramsMap.put("amount", amount);
        }
        if(!TextUtils.isEmpty(salesPromotionId)){
            paramsMap.put("salesPromotionId", salesPromotionId);
        }
        // Same flow as placeAnOrder, but every failure path here ends as a BusinessError rather
        // than an empty string.
        return getSessionId(context)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
                    @Override
                    public Observable<Response<ResponseBody>> call(String sessionId) {
                        return RKServerApi.getPayApi(context).topUpBalance(sessionId, paramsMap);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Response<ResponseBody>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Response<ResponseBody> resp) {
                        try {
                            // There are three outcomes: a body emits its text, a response without
                            // a body uses the server message from ErrorResp or the fallback text,
                            // and a null response uses the fallback text.
                            if (resp != null && resp.body() != null) {
                                return Observable.just(resp.body().string());
                            } else if (resp != null ) {
                                ErrorResp errorResp = new ErrorResp(resp);
                                if (errorResp != null && errorResp.getError() != null) {
                                    return Observable.error(new BusinessError(errorResp.getError().getMsg()));
                                } else {
                                    return Observable.error(new BusinessError("下单失败"));
                                }
                            } else {
                                return Observable.error(new BusinessError("下单失败"));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A body read failure is wrapped in BusinessError, so it reaches
                            // retryWhen like any other error.
                            return Observable.error(new BusinessError(e));
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .retryWhen(new RetryWhenErrorFunc(context));
    }

    @Override
    public Observable<String> payOrder(final Context context, final Long payChannelId, final String payType,
                                       final double amount, final String orderId, final SimChargeProduct productEntity) {
        // Same response handling as topUpBalance. The arguments go straight to the API instead of
        // through a filtered map, so null or empty values are passed on as given.
        return getSessionId(context)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
                    @Override
                    public Observable<Response<ResponseBody>> call(String sessionId) {
                        // payChannelId is a Long and may be null, and amount is a primitive
                        // double, so it is always sent.
                        return RKServerApi.getPayApi(context).payOrder(sessionId, payChannelId, payType, amount, orderId, productEntity);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Response<ResponseBody>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Response<ResponseBody> resp) {
                        try {
                            if (resp != null && resp.body() != null) {
                                return Observable.just(resp.body().string());
                            } else if (resp != null ) {
                                ErrorResp errorResp = new ErrorResp(resp);
                                if (errorResp != null && errorResp.getError() != null) {
                                    return Observable.error(new BusinessError(errorResp.getError().getMsg()));
                                } else {
                                    return Observable.error(new BusinessError("下单失败"));
                                }
                            } else {
                                return Observable.error(new BusinessError("下单失败"));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            return Observable.error(new BusinessError(e));
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .retryWhen(new RetryWhenErrorFunc(context));
    }
}
