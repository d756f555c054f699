/*
 * Declares the payment endpoints: deposit and rent goods lists, promotions, account detail,
 * refunds, balance top-up, order placement, and pay-order creation and verification. Every method
 * takes the Authorization header from the caller and returns an RxJava 1 Observable. The list and
 * detail calls decode typed bodies. The refund, top-up, placement, creation and verification calls
 * yield the raw Response, so the caller reads the status and body itself. Requests mix encodings:
 * topUpBalance and placeAnOrder send form fields, payOrder sends query values plus a
 * converter-serialized SimChargeProduct body, and verifyOrder puts the channel id in the path and
 * sends a caller-built body.
 */
package com.dalbetia.rkserverapi.api;

import com.dalbetia.rkserverapi.model.AccountDetail;
import com.dalbetia.rkserverapi.po.SimChargeProduct;
import com.dalbetia.rkserverapi.resp.DiscountResp;
import com.dalbetia.rkserverapi.resp.PayGoodResp;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * getDeposit and getPayGoods both decode PayGoodResp but call different paths, one under api-pay
 * and one under api-order, and each passes its sort string through unchanged. payOrder's amount is
 * a primitive double, so it is always sent, while a null payChannelId is left out of the query
 * because Retrofit skips null query values. topUpBalance forwards every entry of its map as a form
 * field, and a null key or value in that map fails the call.
 */
public interface PayApi {

    /**
     * 获取押金列表  1: 押金  2：租金
     */
    @GET("/api-pay/v3.1/pay-goods")
    Observable<PayGoodResp> getDeposit(
            @Header("Authorization") String authorization,
            @Query("sort") String sort);

    /**
     * 获取活动折扣
     */
    @GET("/api-order/v3.1/salespromotions")
    Observable<DiscountResp> getSalesPromotions(
            @Header("Authorization") String authorization);

    /**
     * 退款押金/租金/余额
     */
    @GET("/api-pay/v3.1/gateway/refund/security-money")
    Observable<Response<ResponseBody>> refundSecurityMoney(
            @Header("Authorization") String authorization);

    /**
     * 获取租金列表
     *
     * @param sort price从小到大  -price从大到小
     */
    @GET("/api-order/v3.1/paymoneys")
    Observable<PayGoodResp> getPayGoods(@Header("Authorization") String authorization,
                                        @Query("sort") String sort);

    /**
     * 获取账户信息
     */
    @GET("/api-pay/v3.1/accounts/detail")
    Observable<AccountDetail> getAccountDetail(@Header("Authorization") String authorization);

    /**
     * 充值余额、支付押金
     */
    @FormUrlEncoded
    @POST("/api-pay/v3.1/gateway/top-up-balance")
    Observable<Response<ResponseBody>> topUpBalance(
            @Header("Authorization") String authorization,
            @FieldMap Map<String, String> params);

    /**
     * 支付
     */
    @FormUrlEncoded
    @POST("/api-pay/v3.1/gateway/place-an-order")
    Observable<Response<ResponseBody>> placeAnOrder(
            @Header("Authorization") String authorization,
            @Field("payChannelId") String payChannelId,
            @Field("payType") String payType,
            @Field("payGoodsId") String payGoodsId);

    /**
     * 创建支付订单
     */
    @POST("/api-pay/v3.1/gateway/create-pay-order")
    Observable<Response<ResponseBody>> payOrder(
            @Header("Authorization") String authorization,
            @Query("payChannelId") Long payChannelId,
            @Query("payType") String payType,
            @Query("amount") double amount,
            @Query("orderId") String orderId,
            @Body SimChargeProduct simChargeProduct);

    /**
     * 校验支付订单
     */
    @POST("/api-pay/v3.1/gateway/{payChannelId}/verify-order")
    Observable<Response<ResponseBody>> verifyOrder(
            @Header("Authorization") String authorization,
            @Path("payChannelId") String payChannelId,
            @Body RequestBody requestBody);
}
