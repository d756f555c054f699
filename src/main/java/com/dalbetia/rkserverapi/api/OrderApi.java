/*
 * Declares Retrofit endpoints for SIM charge products and orders, order categories and trade
 * payment orders, each returned as an RxJava 1 Observable. Every call except getCategories sends
 * the caller's Authorization header, and the list calls take page and limit as int query
 * parameters. createSimChargeOrder yields the raw Response, so the caller reads the status and
 * body itself, while the other calls yield bodies parsed by the converter.
 */
package com.dalbetia.rkserverapi.api;

import com.dalbetia.rkserverapi.po.SimChargeOrder;
import com.dalbetia.rkserverapi.resp.CategoryResp;
import com.dalbetia.rkserverapi.resp.SimChargeOrderResp;
import com.dalbetia.rkserverapi.resp.SimChargeProductResp;
import com.dalbetia.rkserverapi.resp.TradePaymentOrderResp;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Each method builds its HTTP request only when its Observable is subscribed. For typed bodies a
 * non-2xx status arrives as an error, whereas createSimChargeOrder emits the Response for any
 * status. Paths start with a slash, so they replace any path in the base URL.
 */
public interface OrderApi {

    /**
     * 获取订单计费产品列表
     */
    @GET("/api-order/v3.1/simchargeproducts")
    Observable<SimChargeProductResp> getSimChargeProducts(
            @Header("Authorization") String authorization);

    /**
     * 创建租电订单
     */
    @POST("/api-order/v3.1/simchargeorders/")
    Observable<Response<ResponseBody>> createSimChargeOrder(
            @Header("Authorization") String authorization,
            @Body SimChargeOrder simChargeOrder);

    /**
     * 获取租电订单列表
     */
    @GET("/api-order/v3.1/simchargeorders")
    Observable<SimChargeOrderResp> getSimChargeOrders(
            @Header("Authorization") String authorization,
            @Query("page") int page,
            @Query("limit") int limit);

    /**
     * 获取订单类别
     */
    @GET("/api-order/v3.1/category")
    Observable<CategoryResp> getCategories(
            @Query("page") int page,
            @Query("limit") int limit);

    /**
     * 获取支付列表
     */
    @GET("/api-pay/v3.1/tradepaymentorders")
    Observable<TradePaymentOrderResp> getTradePaymentOrders(
            @Header("Authorization") String authorization,
            @Query("excludeStatus") String excludeStatus,
            @Query("page") int page, @Query("limit") int limit);
}
