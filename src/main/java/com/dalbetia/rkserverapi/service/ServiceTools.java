/*
 * Copies data between the plain model classes and their Realm persistence classes, one static
 * method per direction for each pair. There are pairs for ride records, UE info, messages, mileage
 * statistics and speed statistics. Each method walks the input list in order, creates a new target
 * object for each element, copies fields through setters one by one, and collects the results in
 * an ArrayList or a new RealmList. The two methods of a pair copy the same fields, so a field
 * added to one class must be added to both loops to survive a round trip.
 */
package com.dalbetia.rkserverapi.service;

import com.dalbetia.rkserverapi.model.MsgBean;
import com.dalbetia.rkserverapi.model.RideMilesStatistic;
import com.dalbetia.rkserverapi.model.RideRecord;
import com.dalbetia.rkserverapi.model.RideSpeedStatistic;
import com.dalbetia.rkserverapi.model.UeInfo;
import com.dalbetia.rkserverapi.po.MsgDb;
import com.dalbetia.rkserverapi.po.RideMilesDB;
import com.dalbetia.rkserverapi.po.RideRecordDB;
import com.dalbetia.rkserverapi.po.RideSpeedDB;
import com.dalbetia.rkserverapi.po.UeInfoDb;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * A stateless holder of static methods. None of them checks its input, so passing a null list
 * throws NullPointerException in the for-each loop, and an empty list returns an empty result.
 */
public class ServiceTools {
    /**
     * Copies twelve fields, from the day and times through coordinates and speeds to the CCU
     * serial, into new RideRecord objects. The output keeps the input order.
     */
    public static List<RideRecord> convertRideRecordDB2RideRecord(RealmList<RideRecordDB> rideRecordDBs) {
        List<RideRecord> rideRecordList = new ArrayList<>();
        for(RideRecordDB rideRecordDB : rideRecordDBs) {
            RideRecord rideRecord = new RideRecord();
            rideRecord.setDay(rideRecordDB.getDay());
            rideRecord.setStartTime(rideRecordDB.getStartTime());
            rideRecord.setEndTime(rideRecordDB.getEndTime());
            rideRecord.setMileage(rideRecordDB.getMileage());
            rideRecord.setTotalTime(rideRecordDB.getTotalTime());
            rideRecord.setStartLon(rideRecordDB.getStartLon());
            rideRecord.setStartLat(rideRecordDB.getStartLat());
            rideRecord.setEndLon(rideRecordDB.getEndLon());
            rideRecord.setEndLat(rideRecordDB.getEndLat());
            rideRecord.setHighestSpeed(rideRecordDB.getHighestSpeed());
            rideRecord.setAverageSpeed(rideRecordDB.getAverageSpeed());
            rideRecord.setCcuSn(rideRecordDB.getCcuSn());
            rideRecordList.add(rideRecord);
        }
        return rideRecordList;
    }

    /**
     * Reverse of convertRideRecordDB2RideRecord with the same twelve fields. The new RealmList and
     * RideRecordDB objects are created with plain constructors, so nothing here writes to a Realm.
     */
    public static RealmList<RideRecordDB> convertRideRecord2RideRecordDB(List<RideRecord> rideRecords) {
        RealmList<RideRecordDB> rideRecordDBs = new RealmList<>();
        for(RideRecord rideRecord : rideRecords) {
            RideRecordDB rideRecordDB = new RideRecordDB();
            rideRecordDB.setDay(rideRecord.getDay());
            rideRecordDB.setStartTime(rideRecord.getStartTime());
            rideRecordDB.setEndTime(rideRecord.getEndTime());
            rideRecordDB.setMileage(rideRecord.getMileage());
            rideRecordDB.setTotalTime(rideRecord.getTotalTime());
            rideRecordDB.setStartLon(rideRecord.getStartLon());
            rideRecordDB.setStartLat(rideRecord.getStartLat());
            rideRecordDB.setEndLon(rideRecord.getEndLon());
            rideRecordDB.setEndLat(rideRecord.getEndLat());
            rideRecordDB.setHighestSpeed(rideRecord.getHighestSpeed());
            rideRecordDB.setAverageSpeed(rideRecord.getAverageSpeed());
            rideRecordDB.setCcuSn(rideRecord.getCcuSn());
            rideRecordDBs.add(rideRecordDB);
        }
        return rideRecordDBs;
    }

    /**
     * Copies the seven UE fields, including both MAC values and the order id. Nothing else carried
     * by UeInfo is kept in the Realm copy.
     */
    public static RealmList<UeInfoDb> convertUeInfo2UeInfoDb(List<UeInfo> ueInfoList){
        RealmList<UeInfoDb> ueInfoDbList = new RealmList<>();
        for(UeInfo ueInfo : ueInfoList) {
            UeInfoDb ueInfoDb = new UeInfoDb();
            ueInfoDb.setUeSn(ueInfo.getUeSn());
            ueInfoDb.setMac(ueInfo.getMac());
            ueInfoDb.setMac2(ueInfo.getMac2());
            ueInfoDb.setNickname(ueInfo.getNickname());
            ueInfoDb.setPhotoUrl(ueInfo.getPhotoUrl());
            ueInfoDb.setVehicleTypeId(ueInfo.getVehicleTypeId());
            ueInfoDb.setOrderId(ueInfo.getOrderId());
            ueInfoDbList.add(ueInfoDb);
        }
        return ueInfoDbList;
    }

    /**
     * Reverse of convertUeInfo2UeInfoDb over the same seven fields. Each element becomes a new
     * UeInfo, so later changes to the result do not affect the input objects.
     */
    public static List<UeInfo> convertUeInfoDb2UeInfo(RealmList<UeInfoDb> ueInfoDbList){
        List<UeInfo> ueInfoList = new ArrayList<>();
        for(UeInfoDb ueInfoDb : ueInfoDbList) {
            UeInfo ueInfo = new UeInfo();
            ueInfo.setUeSn(ueInfoDb.getUeSn());
            ueInfo.setMac(ueInfoDb.getMac());
            ueInfo.setMac2(ueInfoDb.getMac2());
            ueInfo.setNickname(ueInfoDb.getNickname());
            ueInfo.setPhotoUrl(ueInfoDb.getPhotoUrl());
            ueInfo.setVehicleTypeId(ueInfoDb.getVehicleTypeId());
            ueInfo.setOrderId(ueInfoDb.getOrderId());
            ueInfoList.add(ueInfo);
        }
        return ueInfoList;
    }

    /**
     * Copies id, content, message type and creation time. The id is copied as is, so duplicate ids
     * in the input stay duplicates in the RealmList.
     */
    public static RealmList<MsgDb> convertMsgBean2MsgDb(List<MsgBean> msgBeanList){
        RealmList<MsgDb> msgBeanRealmList = new RealmList<>();
        for (MsgBean msgBean : msgBeanList){
            MsgDb msgDb = new MsgDb();
            msgDb.setId(msgBean.getId());
            msgDb.setContent(msgBean.getContent());
            msgDb.setMessageType(msgBean.getMessageType());
            msgDb.setCreateTime(msgBean.getCreateTime());
            msgBeanRealmList.add(msgDb);
        }
        return msgBeanRealmList;
    }

    /**
     * Reverse of convertMsgBean2MsgDb over the same four fields, returned as an ArrayList in input
     * order.
     */
    public static List<MsgBean> convertMsgDb2MsgBean(RealmList<MsgDb> msgDbList){
        List<MsgBean> msgBeanList = new ArrayList<>();
        for (MsgDb msgDb: msgDbList){
            MsgBean msgBean = new MsgBean();
            msgBean.setId(msgDb.getId());
            msgBean.setContent(msgDb.getContent());
            msgBean.setMessageType(msgDb.getMessageType());
            msgBean.setCreateTime(msgDb.getCreateTime());
            msgBeanList.add(msgBean);
        }
        return msgBeanList;
    }

    /**
     * Each statistic keeps only its time and miles, one Realm row per input element.
     */
    public static RealmList<RideMilesDB> convertRideMiles2RideMilesDB(List<RideMilesStatistic> rideMilesStatisticList) {
        RealmList<RideMilesDB> rideMilesDBs = new RealmList<>();
        for(RideMilesStatistic rideMilesStatistic : rideMilesStatisticList) {
            RideMilesDB rideMilesDB = new RideMilesDB();
            rideMilesDB.setTime(rideMilesStatistic.getTime());
            rideMilesDB.setMiles(rideMilesStatistic.getMiles());
            rideMilesDBs.add(rideMilesDB);
        }
        return rideMilesDBs;
    }

    /**
     * Rebuilds mileage statistics from time and miles alone. The output size equals the input
     * size.
     */
    public static List<RideMilesStatistic> convertRideMilesDB2RideMiles(RealmList<RideMilesDB> rideMilesDBs) {
        List<RideMilesStatistic> rideMilesStatisticList = new ArrayList<>();
        for(RideMilesDB rideMilesDB : rideMilesDBs) {
            RideMilesStatistic rideMilesStatistic = new RideMilesStatistic();
            rideMilesStatistic.setTime(rideMilesDB.getTime());
            rideMilesStatistic.setMiles(rideMilesDB.getMiles());
            rideMilesStatisticList.add(rideMilesStatistic);
        }
        return rideMilesStatisticList;
    }

    /**
     * Same shape as the mileage converter, with speed in place of miles.
     */
    public static RealmList<RideSpeedDB> convertRideSpeed2RideSpeedDB(List<RideSpeedStatistic> rideSpeedStatisticList) {
        RealmList<RideSpeedDB> rideSpeedDBs = new RealmList<>();
        for(RideSpeedStatistic rideSpeedStatistic : rideSpeedStatisticList) {
            RideSpeedDB rideSpeedDB = new RideSpeedDB();
            rideSpeedDB.setTime(rideSpeedStatistic.getTime());
            rideSpeedDB.setSpeed(rideSpeedStatistic.getSpeed());
            rideSpeedDBs.add(rideSpeedDB);
        }
        return rideSpeedDBs;
    }

    /**
     * Reverse of convertRideSpeed2RideSpeedDB, copying time and speed into new RideSpeedStatistic
     * objects in input order.
     */
    public static List<RideSpeedStatistic> convertRideSpeedDB2RideSpeed(RealmList<RideSpeedDB> rideSpeedDBs) {
        List<RideSpeedStatistic> rideSpeedStatistics = new ArrayList<>();
        for(RideSpeedDB rideSpeedDB : rideSpeedDBs) {
            RideSpeedStatistic rideSpeedStatistic = new RideSpeedStatistic();
            rideSpeedStatistic.setTime(rideSpeedDB.getTime());
            rideSpeedStatistic.setSpeed(rideSpeedDB.getSpeed());
            rideSpeedStatistics.add(rideSpeedStatistic);
        }
        return rideSpeedStatistics;
    }
}
