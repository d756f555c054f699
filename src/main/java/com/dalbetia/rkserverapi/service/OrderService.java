package com.dalbetia.rkserverapi.service;

import android.content.Context;

import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.po.SimChargeOrder;
import com.dalbetia.rkserverapi.resp.CategoryResp;
import com.dalbetia.rkserverapi.resp.SimChargeOrderResp;
import com.dalbetia.rkserverapi.resp.SimChargeProductResp;
import com.dalbetia.rkserverapi.resp.TradePaymentOrderResp;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

/**
 * 订单相关的网络服务
 */
public interface OrderService {
    /**
     * 获取流量充值商品
     * @param context
     * @param dataSource
     * @return
     */
    public Observable<SimChargeProductResp> getSimChargeProducts(Context context, DataSource dataSource);

    /**
     * 创建流量充值订单
     * @param context
     * @return
     */
    public Observable<Response<ResponseBody>> createSimChargeOrder(Context context, SimChargeOrder simChargeOrder);

    /**
     * 获取流量订单
     * @param context
     * @return
     */
    public Observable<SimChargeOrderResp> getSimChargeOrders(Context context, DataSource dataSource);

    /**
     * 查询普通订单
     * @param context
     * @param excludeStatus
     * @param dataSource
     * @return
     */
    public Observable<TradePaymentOrderResp> getTradePaymentOrders(Context context, String excludeStatus, DataSource dataSource);

    /**
     * 查询商品分类
     * @param context
     * @param dataSource
     * @return
     */
    public Observable<CategoryResp> getCategories(Context context, DataSource dataSource);

}
