/*
 * Declares the e-bike endpoints: nearby bikes, binding and unbinding, car version, fault,
 * data-unit and lock state, ride records and statistics, remote commands, ending or replacing a
 * rental order, and user-bike relations. Each method returns an RxJava 1 Observable, and every
 * method except getEbikes takes the caller's Authorization header. The v3.0 calls decode response
 * wrappers. The v3.1 commands such as poweron, endEbike and clearOtherUser yield the raw Response,
 * so the caller checks the status and body. The statistics calls decode lists, some of them as
 * RealmList.
 */
package com.dalbetia.rkserverapi.api;

import com.dalbetia.rkserverapi.common.RKMethod;
import com.dalbetia.rkserverapi.model.EbikeInfo;
import com.dalbetia.rkserverapi.model.MilesStatistics;
import com.dalbetia.rkserverapi.model.Order;
import com.dalbetia.rkserverapi.model.PowerStatistics;
import com.dalbetia.rkserverapi.model.RideDayStatistic;
import com.dalbetia.rkserverapi.model.RideMilesStatistic;
import com.dalbetia.rkserverapi.model.RideSpeedStatistic;
import com.dalbetia.rkserverapi.model.SpeedStatistics;
import com.dalbetia.rkserverapi.model.UsedTimeStatistics;
import com.dalbetia.rkserverapi.po.TodayPowerStatistics;
import com.dalbetia.rkserverapi.po.TodaySpeedStatistics;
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

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Two paths are each reached through two methods with different result types.
 * /statistics/day/mileage decodes as List<RideMilesStatistic> or RealmList<MilesStatistics>, and
 * /statistics/day/speed decodes as List<RideSpeedStatistic> or List<SpeedStatistics>, so a change
 * to either response shape affects both methods. Remote commands such as poweron, search and
 * restartUe are plain GETs that carry the bike serial in the path. endEbike and replaceEbike are
 * form-encoded PUTs that send a safeCode field. addUserEbike and addEbike send ueSn plus every
 * entry of a caller map as form fields.
 */
public interface UeApi {

    /**
     * 获取附近电单车
     */
    @GET("/api-ebike/v3.1/ebikes")
    Observable<GetEbikesResp> getEbikes(
            @Query("bounds") String bounds,
            @QueryMap Map<String, String> params,
            @Query("page") String page,
            @Query("limit") String limit);

    /**
     * 绑定电单车
     */
    @RKMethod
    @GET("/api-ebike/v3.0/ue/add_device")
    Observable<BaseResp> bindUe(@Header("Authorization") String authorization,
                                @Query("ueSn") String ueSn);

    /**
     * 解绑电单车
     */
    @RKMethod
    @GET("/api-ebike/v3.0/ue/delete_device")
    Observable<BaseResp> deleteUe(@Header("Authorization") String authorization,
                                  @Query("ueSn") String ueSn);


    /**
     * 设置服务状态  status 0是启用 1是禁用
     */
    @GET("/api-ebike/v3.0/app/set_service_status")
    Observable<BaseResp> setServiceStatus(@Header("Authorization") String authorization,
                                          @Query("ueSn") String ueSn,
                                          @Query("imei") String imei,
                                          @Query("serviceStatus") int serviceStatus);

    /**
     * 上传小车版本信息
     */
    @FormUrlEncoded
    @POST("/api-ebike/v3.0/app/car_version_upload")
    Observable<BaseResp> uploadCarVersion(@Header("Authorization") String authorization,
                                          @Field("ueSn") String ueSn,
                                          @Field("versionInfo") String versionInfo);

    /**
     * 获取小车版本信息
     */
    @RKMethod
    @GET("/api-ebike/v3.0/app/get_car_version_info")
    Observable<CarVersionInfoResp> getCarVersionInfo(@Header("Authorization") String authorization,
                                                     @Query("ueSn") String ueSn);


    /**
     * 获取电单车车况
     */
    @RKMethod
    @GET("/api-ebike/v3.0/app/get_car_fault")
    Observable<CarFaultResp> getCarFault(@Header("Authorization") String authorization,
                                         @Query("ueSn") String ueSn);

    /**
     * 获取小车信息（用户是否有绑定画面切换使用）
     */
    @RKMethod
    @GET("/api-ebike/v3.0/app/get_car_info")
    Observable<CarInfoResp> getCarInfo(@Header("Authorization") String authorization,
                                       @Query("ueSn") String ueSn);

    /**
     * 获取数采信息
     */
    @RKMethod
    @GET("/api-ebike/v3.0/app/get_data_unit_info")
    Observable<DataUnitInfoResp> getDataUnitInfo(@Header("Authorization") String authorization,
                                                 @Query("ueSn") String ueSn);

    /**
     * 使用记录
     */
    @RKMethod
    @GET("/api-analyze/v3.1/riderecords")
    Observable<RideRecordResp> getRideRecord(@Header("Authorization") String authorization,
                                             @Query("startTime") String startTime,
                                             @Query("page") String page,
                                             @Query("limit") String limit,
                                             @Query("sort") String sort);

    /**
     * 使用记录详情
     */
    @RKMethod
    @GET("/api-ebike/v3.0/ue/ride_record_detail")
    Observable<RideRecordDetailResp> getRideRecordDetail(@Header("Authorization") String authorization,
                                                         @Query("ueSn") String ueSn,
                                                         @Query("startTime") String startTime,
                                                         @Query("endTime") String endTime);


    /**
     * 实时骑行数据v3
     */
    @RKMethod
    @GET("/api-analyze/v3.1/statistics/day/today")
    Observable<RideDayStatistic> rideDayStatistic(@Header("Authorization") String authorization);

    /**
     * 里程统计
     */
    @RKMethod
    @GET("/api-analyze/v3.1/statistics/day/mileage")
    Observable<List<RideMilesStatistic>> rideMilesStatistic(@Header("Authorization") String authorization);

    /**
     * 速度统计
     */
    @RKMethod
    @GET("/api-analyze/v3.1/statistics/day/speed")
    Observable<List<RideSpeedStatistic>> rideSpeedStatistic(@Header("Authorization") String authorization);

    /**
     * 获取车辆的授权码
     */
    @RKMethod
    @GET("/api-ebike/v3.0/ue/get_auth_code")
    Observable<AuthCodeResp> getAuthorizeCode(@Header("Authorization") String authorization,
                                              @Query("ueSn") String ueSn);

    /***
     * ========================= 续租专用 start ========================================
     */

    /**
     * 获取最新天骑行统计
     */
    @GET("/api-analyze/v3.1/statistics/day/speed")
    Observable<List<SpeedStatistics>> getDaySpeedStatistics(
            @Header("Authorization") String authorization);

    /**
     * 获取最新天骑行里程信息
     */
    @GET("/api-analyze/v3.1/statistics/day/mileage")
    Observable<RealmList<MilesStatistics>> getDayMilesStatistics(
            @Header("Authorization") String authorization);

    /**
     * 获取最新天电量统计
     */
    @GET("/api-analyze/v3.1/statistics/day/power")
    Observable<RealmList<PowerStatistics>> getDayPowerStatistics(
            @Header("Authorization") String authorization);

    /**
     * 获取最新天骑行时长统计
     */
    @GET("/api-analyze/v3.1/statistics/day/total_time")
    Observable<RealmList<UsedTimeStatistics>> getDayUsedTimeStatistics(
            @Header("Authorization") String authorization);

    /**
     * 获取车辆的实时统计数据 v3
     */
    @GET("/api-analyze/v3.1/statistics/ride")
    Observable<TodayRideStatisticsResp> getTodayRideStatistics(
            @Header("Authorization") String authorization);


    /**
     * 今日电量统计
     */
    @GET("/api-analyze/v3.1/statistics/today/power")
    Observable<List<TodayPowerStatistics>> getTodayPowerStatistics(
            @Header("Authorization") String authorization);

    /**
     * 今日速度统计
     */
    @GET("/api-analyze/v3.1/statistics/today/speed")
    Observable<List<TodaySpeedStatistics>> getTodaySpeedStatistics(
            @Header("Authorization") String authorization);

    /**
     * 取小锁状态信息(电量，经纬度，定位方式等)
     */
    @GET("/api-ebike/v3.1/ues/{ebikeSn}")
    Observable<EbikeInfo> getEbikeInfo(
            @Header("Authorization") String authorization,
            @Path("ebikeSn") String ebikeSn);

    /**
     * 启动车辆
     */
    @GET("/api-ebike/v3.1/ebikes/{ueSn}/power-on")
    Observable<Response<ResponseBody>> poweron(
            @Header("Authorization") String authorization,
            @Path("ueSn") String ueSn);


    /**
     * 停止车辆
     */
    @GET("/api-ebike/v3.1/ebikes/{ueSn}/power-off")
    Observable<Response<ResponseBody>> poweroff(
            @Header("Authorization") String authorization,
            @Path("ueSn") String ueSn);

    /**
     * 租电结束车辆
     */
    @FormUrlEncoded
    @PUT("/api-order/v3.1/orders/{orderId}/end")
    Observable<Response<ResponseBody>> endEbike(
            @Header("Authorization") String authorization,
            @Path("orderId") String orderId,
            @Field("safeCode") String safeCode);

    /**
     * 寻找车辆
     */
    @GET("/api-ebike/v3.1/ebikes/{ueSn}/search")
    Observable<Response<ResponseBody>> search(
            @Header("Authorization") String authorization,
            @Path("ueSn") String ueSn);

    /**
     * 打开车辆脚踏盖
     */
    @GET("/api-ebike/v3.1/ebikes/{ueSn}/open-box")
    Observable<Response<ResponseBody>> openbox(
            @Header("Authorization") String authorization,
            @Path("ueSn") String ueSn);

    /**
     * 获取订单
     */
    @GET("/api-order/v3.1/orders/{orderId}")
    Observable<Order> getOrder(
            @Header("Authorization") String authorization,
            @Path("orderId") String orderId);


    /**
     * 远程重启登陆车
     */
    @GET("/api-ebike/v3.1/ebikes/{ueSn}/restart")
    Observable<Response<ResponseBody>> restartUe(
            @Header("Authorization") String authorization,
            @Path("ueSn") String ueSn);


    /**
     * 新增车辆
     */
    @FormUrlEncoded
    @POST("/api-ebike/v3.1/relations/add")
    Observable<Response<ResponseBody>> addUserEbike(
            @Header("Authorization") String authorization,
            @Field("ueSn") String ueSn,
            @FieldMap Map<String, String> params);

    /**
     * 续租更换相同型号的车辆
     */
    @FormUrlEncoded
    @PUT("/api-order/v3.1/orders/{orderId}/replace/{ueSn}")
    Observable<Response<ResponseBody>> replaceEbike(
            @Header("Authorization") String authorization,
            @Path("orderId") String orderId,
            @Path("ueSn") String ueSn,
            @Field("safeCode") String safeCode);

    /**
     * 租电添加骑行记录
     */
    @FormUrlEncoded
    @POST("/api-ebike/v3.1/relations/rent-add")
    Observable<Response<ResponseBody>> addEbike(
            @Header("Authorization") String authorization,
            @Field("ueSn") String ueSn,
            @FieldMap Map<String, String> params);

    /**
     * 清除关联车的其他用户
     */
    @DELETE("/api-ebike/v3.1/relations/clear_other")
    Observable<Response<ResponseBody>> clearOtherUser(
            @Header("Authorization") String authorization,
            @Query("ueSn") String ueSn);


    /***
     * ========================= 续租专用 end ========================================
     */
}
