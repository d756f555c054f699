package com.dalbetia.rkserverapi.service;

import android.content.Context;

import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.model.AccountDetail;
import com.dalbetia.rkserverapi.po.SimChargeProduct;
import com.dalbetia.rkserverapi.resp.DiscountResp;
import com.dalbetia.rkserverapi.resp.PayGoodResp;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

/**
 * 支付相关的网络服务
 */
public interface PayService {
    /**
     * 查询保证金明细
     * @param dataSource
     * @param context
     * @return
     */
    public Observable<PayGoodResp> getDeposit(Context context, DataSource dataSource);
    /**
     * 查询账户明细
     * @param context
     * @return
     */
    public Observable<AccountDetail> getAccountDetail(Context context, DataSource dataSource);

    /**
     * 查询分销商品
     * @param dataSource
     * @param context
     * @return
     */
    public Observable<PayGoodResp> getPayGoods(Context context, DataSource dataSource);

    /**
     * 分销下单
     * @param context
     * @param payChannelId
     * @param payType
     * @param payGoodsId
     * @return
     */
    public Observable<String> placeAnOrder(Context context, String payChannelId, String payType, String payGoodsId);

    /**
     * 分销商品支付
     * @param context
     * @param payChannelId
     * @param payType
     * @param amount
     * @param orderId
     * @param productEntity
     * @return
     */
    public Observable<String> payOrder(Context context, Long payChannelId, String payType, double amount, String orderId, SimChargeProduct productEntity);

    /**
     * 客户核销
     * @param context
     * @param payChannelId
     * @param orderResultJson
     * @return
     */
    public Observable<Response<ResponseBody>> verifyOrder(Context context, String payChannelId, String orderResultJson);

    /**
     * 充值余额
     * @param context
     * @param payChannelId
     * @param payType
     * @param payGoodsId
     * @param amount
     * @param salesPromotionId
     * @return
     */
    public Observable<String> topUpBalance(Context context, String payChannelId, String payType, String payGoodsId, String amount, String salesPromotionId);

    /**
     * 获取优惠促销
     * @param context
     * @param dataSource
     * @return
     */
    public Observable<DiscountResp> getSalesPromotions(Context context, DataSource dataSource);

    /**
     * 退保证金
     * @param context
     * @return
     */
    public Observable<Response<ResponseBody>> refundSecurityMoney(Context context);
}
