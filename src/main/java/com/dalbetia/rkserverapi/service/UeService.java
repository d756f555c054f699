/*
 * Declares the ebike operations the app can request. These are remote commands such as restart,
 * power off and on, opening the box, deleting, binding and clearing other users; order start,
 * replacement and end; vehicle fault, info, version and data-unit queries; and ride records with
 * today and day-by-day statistics. Every method takes an Android Context first and returns an
 * RxJava 1 Observable, so results and errors arrive through a subscriber, not as return values.
 * Most command methods hand back the raw Retrofit Response<ResponseBody>, leaving the HTTP status
 * check and body parsing to the caller, while queries return typed response or model objects. The
 * today and day-by-day statistics and getRideRecord take a DataSource argument. Three day-by-day
 * statistics return Realm's RealmList instead of java.util.List.
 */
package com.dalbetia.rkserverapi.service;

import android.content.Context;

import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.model.EbikeInfo;
import com.dalbetia.rkserverapi.model.MilesStatistics;
import com.dalbetia.rkserverapi.model.Order;
import com.dalbetia.rkserverapi.model.PowerStatistics;
import com.dalbetia.rkserverapi.model.RideDayStatistic;
import com.dalbetia.rkserverapi.model.RideMilesStatistic;
import com.dalbetia.rkserverapi.model.RideSpeedStatistic;
import com.dalbetia.rkserverapi.model.SpeedStatistics;
import com.dalbetia.rkserverapi.model.UploadCarVersion;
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

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

/**
 * Every page and limit argument in this interface is a String, unlike UserService.getUEList, which
 * takes ints.
 */
public interface UeService {

    /**
     * Unlike the other device commands, deletion yields a parsed BaseResp, so callers read its
     * state instead of an HTTP response.
     */
    Observable<BaseResp> deleteUe(Context context, String deviceId);

    /**
     * The raw Response exposes the HTTP status, and its OkHttp ResponseBody has to be read or
     * closed by the caller to release the connection.
     */
    Observable<Response<ResponseBody>> restartUe(Context mContext, String deviceId);
    //关机
    Observable<Response<ResponseBody>> poweroff(Context mContext, String deviceId);

    /**
     * openbox and poweron take the same kind of arguments as restartUe and share its raw-response
     * contract.
     */
    Observable<Response<ResponseBody>> openbox(Context mContext, String deviceId);

    Observable<EbikeInfo> getEbikeInfo(Context context, String ueid);

    /**
     * fault and onLine are boxed Booleans, so null is a value distinct from false. page
     * and limit are passed as strings, not numbers.
     */
    Observable<GetEbikesResp> getEbikes(Context context,
                                        String bounds,
                                        String ccuSn,
                                        String mileage,
                                        String serviceTime,
                                        Boolean fault,
                                        Boolean onLine,
                                        String page,
                                        String limit);

    Observable<Response<ResponseBody>> poweron(Context context, String ueId);
    //替换电单车
    Observable<Response<ResponseBody>> replaceEbike(Context context, String orderId, String ueSn, String safeCode);
    //清除其他绑定用户
    Observable<Response<ResponseBody>> clearOtherUser(Context context, String ueId);
    //查询
    Observable<Response<ResponseBody>> search(Context context, String ueid);

    /**
     * Returns the Order model itself, not a response wrapper.
     */
    Observable<Order> getOrder(Context context, String orderId);
    //开始订单
    Observable<Response<ResponseBody>> addUserEbike(Context context, String ueSn, String addModel);
    //获取授权码
    Observable<AuthCodeResp> getAuthorizeCode(Context context, String ueSn);

    /**
     * This and the three queries after it are all keyed by deviceNum, while getEbikeInfo above is
     * keyed by ueid; each emits its own response type.
     */
    Observable<CarFaultResp> getCarFault(Context context, String deviceNum);

    Observable<CarInfoResp> getCarInfo(Context context, String deviceNum);

    Observable<CarVersionInfoResp> getCarVersionInfo(Context context, String deviceNum);

    Observable<DataUnitInfoResp> getDataUnitInfo(Context context, String deviceNum);
    //今日骑行统计数据
    Observable<TodayRideStatisticsResp> getTodayRideStatistics(Context mContext, DataSource dataSource);
    //今日速度统计
    Observable<List<TodaySpeedStatistics>> getTodaySpeedStatistics(Context mContext, DataSource dataSource);
    //获取骑行记录记录
    Observable<RideRecordResp> getRideRecord(Context mContext, String startTime, String page, String limit, String sort, DataSource dataSource);
    //获取骑行记录详情
    Observable<RideRecordDetailResp> getRideRecordDetail(Context context, String ueSn, String startTime, String endTime);
    //今日电量统计
    Observable<List<TodayPowerStatistics>> getTodayPowerStatistics(Context context, DataSource dataSource);
    //结束任务
    Observable<Response<ResponseBody>>  endEbike(Context context, String orderId, String safeCode);
    //逐日骑行统计
    Observable<RideDayStatistic> rideDayStatistic(Context context,DataSource dataSource);
    //逐日骑行里程统计
    Observable<List<RideMilesStatistic>> rideMilesStatistic(Context context,DataSource dataSource);
    //逐日骑行速度统计
    Observable<List<RideSpeedStatistic>> rideSpeedStatistic(Context context,DataSource dataSource);
    //逐日骑行时间统计
    Observable<RealmList<UsedTimeStatistics>> getDayUsedTimeStatistics(Context mContext, DataSource dataSource);
    //逐日骑行速度统计
    Observable<List<SpeedStatistics>> getDaySpeedStatistics(Context mContext, DataSource dataSource);
    //设置车辆工作状态
    Observable<BaseResp> setServiceStatus(Context context, String ueSn, String imei,int serviceStatus);
    //逐日功率统计
    Observable<RealmList<PowerStatistics>> getDayPowerStatistics(Context mContext, DataSource dataSource);
    //逐日里程统计
    Observable<RealmList<MilesStatistics>> getDayMilesStatistics(Context mContext, DataSource dataSource);
    //上传当前车辆的固件版本
    Observable<BaseResp> uploadCarVersion(Context context, String serial, UploadCarVersion uploadCarVersion);
    //车辆绑定
    Observable<Response<ResponseBody>> bindUe(Context context, String ueSn, String addModel); 
}
