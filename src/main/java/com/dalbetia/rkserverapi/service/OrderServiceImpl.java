/*
 * Implements the order calls by pairing each server request with a local Realm cache. Server reads
 * first get the stored user's token from getSessionId and call the order API on the IO scheduler.
 * They then wipe and refill the matching Realm table before re-emitting the response, so a later
 * CACHE read returns what the last successful server read stored. CACHE reads wrap everything
 * currently in that table in a new response object. All CACHE reads except categories fail with
 * UnLoginError when no user with a userId is stored. Categories skip the token entirely, and
 * creating an order writes nothing to the cache.
 */
package com.dalbetia.rkserverapi.service;

import android.content.Context;
import android.text.TextUtils;

import com.dalbetia.rkserverapi.RKServerApi;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.content.RealmManager;
import com.dalbetia.rkserverapi.content.RetryWhenErrorFunc;
import com.dalbetia.rkserverapi.exception.UnLoginError;
import com.dalbetia.rkserverapi.po.Category;
import com.dalbetia.rkserverapi.po.SimChargeOrder;
import com.dalbetia.rkserverapi.po.SimChargeProduct;
import com.dalbetia.rkserverapi.po.User;
import com.dalbetia.rkserverapi.resp.CategoryPage;
import com.dalbetia.rkserverapi.resp.CategoryResp;
import com.dalbetia.rkserverapi.resp.SimChargeOrderResp;
import com.dalbetia.rkserverapi.resp.SimChargeProductResp;
import com.dalbetia.rkserverapi.resp.TradePaymentOrder;
import com.dalbetia.rkserverapi.resp.TradePaymentOrderResp;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 订单相关的业务实现
 */
public class OrderServiceImpl implements OrderService {

    /** 获取当前用户的sessionId*/
    public Observable<String> getSessionId(final Context context) {
        // Emits the token once and completes. This path needs only a non-null user; the CACHE branches also require a non-empty userId. A stored user with a
        // null token still passes here and sends null on as the token.
        Observable<String> sessionObservable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // This runs at subscription time, not when getSessionId is called, so each
                // subscription and each resubscription reads the currently stored user afresh.
                User user = RealmManager.queryUser(context);
                if(user != null) {
                    subscriber.onNext(user.getToken());
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new UnLoginError("用户未登录"));
                }
            }
        });
        return sessionObservable;
    }

    /**
     * Chooses between a server read that replaces the cached products and a read of the cached
     * products alone. A null dataSource throws NullPointerException at the switch, and any value
     * other than SERVER or CACHE yields an Observable that completes without emitting.
     */
    @Override
    public Observable<SimChargeProductResp> getSimChargeProducts(final Context context, DataSource dataSource) {
        Observable<SimChargeProductResp> productRespObservable;
        switch (dataSource) {
            // subscribeOn puts the Realm user lookup and the request on the IO scheduler, and
            // nothing runs until someone subscribes. retryWhen hands each error from the token
            // lookup, the request or the cache write to RetryWhenErrorFunc. If that resubscribes,
            // the whole chain reruns from getSessionId, including a fresh token read.
            case SERVER:
                //Request请求
                productRespObservable = getSessionId(context).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                        .flatMap(new Func1<String, Observable<SimChargeProductResp>>() {
                    @Override
                    public Observable<SimChargeProductResp> call(String token) {
                        return RKServerApi.getOrderApi(context).getSimChargeProducts(token);
                    }
                }).observeOn(Schedulers.io()).flatMap(new Func1<SimChargeProductResp, Observable<SimChargeProductResp>>() {
                    @Override
                    public Observable<SimChargeProductResp> call(SimChargeProductResp simChargeProductResp) {
                        // The table is cleared before the null and size checks. A null response or
                        // an empty list therefore leaves no cached products, and a later CACHE
                        // read emits a wrapper around an empty query result.
                        RealmManager.deleteAll(context, SimChargeProduct.class);
                        if (simChargeProductResp != null && simChargeProductResp.getList() != null && simChargeProductResp.getList().size() > 0) {
                            RealmManager.insert(context, simChargeProductResp.getList());
                        }
                        // Re-emits the same response object, so subscribers receive the server
                        // data only after it has been written to Realm.
                        return Observable.just(simChargeProductResp);
                    }
                }).observeOn(Schedulers.io())
                        .retryWhen(new RetryWhenErrorFunc(context));
                break;
            // Unlike the SERVER path, this path sets no scheduler, so the Realm queries run on
            // whichever thread subscribes.
            case CACHE:
                //数据库缓存
                productRespObservable = Observable.create(new Observable.OnSubscribe<SimChargeProductResp>() {
                    @Override
                    public void call(Subscriber<? super SimChargeProductResp> subscriber) {
                        //判断是否已登录
                        User user = RealmManager.queryUser(context);
                        // Requires a non-empty userId as well as a stored user. A stored user
                        // whose userId is empty gets UnLoginError even if cached products exist.
                        if(user != null && !TextUtils.isEmpty(user.getUserId())) {
                            List<SimChargeProduct> simChargeProducts = RealmManager.queryAll(context, SimChargeProduct.class);
                            SimChargeProductResp simChargeProductResp = new SimChargeProductResp();
                            // Only the list is set on the new wrapper; any other fields of
                            // SimChargeProductResp keep whatever its constructor gives them.
                            simChargeProductResp.setList(simChargeProducts);
                            subscriber.onNext(simChargeProductResp);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new UnLoginError("用户未登录"));
                        }
                    }
                });
                break;
            default:
                productRespObservable = Observable.empty();
                break;
        }
        return productRespObservable;
    }

    /**
     * Sends the order with the stored token and returns the raw Retrofit response, so a non-2xx
     * status arrives as a normal item rather than as an error. There is no retryWhen and no Realm
     * write, so a failed token lookup or request reaches the subscriber as an error directly.
     */
    @Override
    public Observable<Response<ResponseBody>> createSimChargeOrder(final Context context, final SimChargeOrder simChargeOrder) {
        //Request请求
        Observable<Response<ResponseBody>> responseObservable = getSessionId(context).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
                    @Override
                    public Observable<Response<ResponseBody>> call(String token) {
                        return RKServerApi.getOrderApi(context).createSimChargeOrder(token, simChargeOrder);
                    }
                });
        return responseObservable;
    }

    /**
     * Follows the same server-or-cache pattern as getSimChargeProducts, applied to SimChargeOrder
     * records.
     */
    @Override
    public Observable<SimChargeOrderResp> getSimChargeOrders(final Context context, DataSource dataSource) {
        Observable<SimChargeOrderResp> simChargeOrderObservable;
        switch (dataSource) {
            case SERVER:
                //Request请求
                simChargeOrderObservable = getSessionId(context).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                        .flatMap(new Func1<String, Observable<SimChargeOrderResp>>() {
                    @Override
                    public Observable<SimChargeOrderResp> call(String token) {
                        // Fetches page 1 with size 999 in one call and never requests a later
                        // page, so the cache can hold at most what this single page returns.
                        return RKServerApi.getOrderApi(context).getSimChargeOrders(token, 1, 999);
                    }
                }).observeOn(Schedulers.io())
                        .flatMap(new Func1<SimChargeOrderResp, Observable<SimChargeOrderResp>>() {
                    @Override
                    public Observable<SimChargeOrderResp> call(SimChargeOrderResp simChargeOrderResp) {
                        // Replaces the whole SimChargeOrder table, which createSimChargeOrder
                        // never writes to, so a newly created order shows up in CACHE reads only
                        // after this server read runs again.
                        RealmManager.deleteAll(context, SimChargeOrder.class);
                        if (simChargeOrderResp != null && simChargeOrderResp.getList() != null && simChargeOrderResp.getList().size() > 0) {
                            RealmManager.insert(context, simChargeOrderResp.getList());
                        }
                        return Observable.just(simChargeOrderResp);
                    }
                }).observeOn(Schedulers.io()).retryWhen(new RetryWhenErrorFunc(context));
                break;
            case CACHE:
                //数据库缓存
                simChargeOrderObservable = Observable.create(new Observable.OnSubscribe<SimChargeOrderResp>() {
                    @Override
                    public void call(Subscriber<? super SimChargeOrderResp> subscriber) {
                        //判断是否已登录
                        User user = RealmManager.queryUser(context);
                        // Uses the same login rule as the product cache: a stored user and a
                        // non-empty userId are both required.
                        if(user != null && !TextUtils.isEmpty(user.getUserId())) {
                            List<SimChargeOrder> simChargeOrders = RealmManager.queryAll(context, SimChargeOrder.class);
                            SimChargeOrderResp simChargeOrderResp = new SimChargeOrderResp();
                            simChargeOrderResp.setList(simChargeOrders);
                            subscriber.onNext(simChargeOrderResp);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new UnLoginError("用户未登录"));
                        }
                    }
                });
                break;
            default:
                simChargeOrderObservable = Observable.empty();
                break;
        }
        return simChargeOrderObservable;
    }

    /**
     * excludeStatus is passed to the server unchanged. It is not applied on the CACHE path, which
     * returns every stored TradePaymentOrder.
     */
    @Override
    public Observable<TradePaymentOrderResp> getTradePaymentOrders(final Context context, final String excludeStatus, DataSource dataSource) {
        Observable<TradePaymentOrderResp> tradePaymentOrderObservable;
        switch (dataSource) {
            case SERVER:
                //Request请求
                tradePaymentOrderObservable = getSessionId(context).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                        .flatMap(new Func1<String, Observable<TradePaymentOrderResp>>() {
                            @Override
                            public Observable<TradePaymentOrderResp> call(String token) {
                                return RKServerApi.getOrderApi(context).getTradePaymentOrders(token, excludeStatus, 1, 999);
                            }
                        }).observeOn(Schedulers.io())
                        .flatMap(new Func1<TradePaymentOrderResp, Observable<TradePaymentOrderResp>>() {
                            @Override
                            public Observable<TradePaymentOrderResp> call(TradePaymentOrderResp tradePaymentOrderResp) {
                                // The cache holds only the most recent server result. After a read
                                // with one excludeStatus, a CACHE read returns that filtered set,
                                // whatever filter the caller passes now.
                                RealmManager.deleteAll(context, TradePaymentOrder.class);
                                if (tradePaymentOrderResp != null && tradePaymentOrderResp.getList() != null && tradePaymentOrderResp.getList().size() > 0) {
                                    RealmManager.insert(context, tradePaymentOrderResp.getList());
                                }
                                return Observable.just(tradePaymentOrderResp);
                            }
                        }).observeOn(Schedulers.io()).retryWhen(new RetryWhenErrorFunc(context));
                break;
            case CACHE:
                //数据库缓存
                tradePaymentOrderObservable = Observable.create(new Observable.OnSubscribe<TradePaymentOrderResp>() {
                    @Override
                    public void call(Subscriber<? super TradePaymentOrderResp> subscriber) {
                        //判断是否已登录
                        User user = RealmManager.queryUser(context);
                        if(user != null && !TextUtils.isEmpty(user.getUserId())) {
                            // Builds the response from the whole table; the page and size used on
                            // the server path play no part here.
                            List<TradePaymentOrder> tradePaymentOrderList = RealmManager.queryAll(context, TradePaymentOrder.class);
                            TradePaymentOrderResp tradePaymentOrderResp = new TradePaymentOrderResp();
                            tradePaymentOrderResp.setList(tradePaymentOrderList);
                            subscriber.onNext(tradePaymentOrderResp);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new UnLoginError("用户未登录"));
                        }
                    }
                });
                break;
            default:
                tradePaymentOrderObservable = Observable.empty();
                break;
        }
        return tradePaymentOrderObservable;
    }

    /**
     * Unlike the other reads, neither path needs a logged-in user. The SERVER request carries no
     * token and has no retryWhen, and the CACHE path has no login check.
     */
    @Override
    public Observable<CategoryResp> getCategories(final Context context, DataSource dataSource) {
        Observable<CategoryResp> categoryRespObservable;
        switch (dataSource) {
            case SERVER:
                //Request请求
                categoryRespObservable = RKServerApi.getOrderApi(context).getCategories(1, 999)
                        .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                        .flatMap(new Func1<CategoryResp, Observable<CategoryResp>>() {
                            @Override
                            public Observable<CategoryResp> call(CategoryResp categoryResp) {
                                RealmManager.deleteAll(context, Category.class);
                                // Categories sit one level deeper than the other responses, inside
                                // the page's list, so each level is null-checked before inserting.
                                // The table is still cleared first, so a null page also empties
                                // the cache.
                                if (categoryResp != null && categoryResp.getPage() != null && categoryResp.getPage().getList() != null && categoryResp.getPage().getList().size() > 0) {
                                    RealmManager.insert(context, categoryResp.getPage().getList());
                                }
                                return Observable.just(categoryResp);
                            }
                        });
                break;
            case CACHE:
                //数据库缓存
                categoryRespObservable = Observable.create(new Observable.OnSubscribe<CategoryResp>() {
                    @Override
                    public void call(Subscriber<? super CategoryResp> subscriber) {
                        List<Category> categoryList = RealmManager.queryAll(context, Category.class);
                        CategoryResp categoryResp = new CategoryResp();
                        // Rebuilds the page wrapper that the server path returns, so callers can
                        // read getPage().getList() the same way from either source. Only the list
                        // is set on the page.
                        CategoryPage page = new CategoryPage();
                        page.setList(categoryList);
                        categoryResp.setPage(page);
                        subscriber.onNext(categoryResp);
                        subscriber.onCompleted();
                    }
                });
                break;
            default:
                categoryRespObservable = Observable.empty();
                break;
        }
        return categoryRespObservable;
    }
}
