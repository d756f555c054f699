/*
 * Maps a DrivingRecord to a ride image and a ride title, and reduces RK4103Fault flags and battery
 * readings to simple checks for display. getRidingImage and getRideTitle use the same thresholds
 * in the same order, so one record gives a matching image and title. The fault methods combine
 * flag values with bitwise OR, and the two battery checks sort readings by capacity and health
 * ranges.
 */
package com.fennonor.car.utils;

import android.text.TextUtils;

import com.garvatec.ble.toolbox.protocol.model.RK4103Fault;
import com.fennonor.car.R;
import com.fennonor.car.model.DrivingRecord;

/**
 * @Description: 业务相关的一些公用工具方法 <br/>
 */

public class BusinessCommon {
    // 根据骑行记录数据选择相应的骑行图片
    public static int getRidingImage(DrivingRecord item) {
        int bgImgId = R.drawable.eco;
        // A null item keeps the eco default. An empty field counts as 0, while non-numeric text
        // makes parseDouble throw.
        if (item != null) {
            // 最高时速分析
            double maxSpeed = 0;
            if (!TextUtils.isEmpty(item.getSpeed())) {
                maxSpeed = Double.parseDouble(item.getSpeed());
            }
            // 长距离分析
            double drivingDistance = 0;
            if (!TextUtils.isEmpty(item.getMiles())) {
                drivingDistance = Double.parseDouble(item.getMiles());
            }
            // 时间分析
            double drivingTime = 0;
            if (!TextUtils.isEmpty(item.getTakingTime())) {
                drivingTime = Double.parseDouble(item.getTakingTime());
            }
            // The first match wins. With speed 20, miles 30 and time 90, speed fails the check and
            // distance passes, so long_road is picked before time is tested.
            if (maxSpeed >= 25) {
                bgImgId = R.drawable.max_speed;
            } else if (drivingDistance >= 25) {
                bgImgId = R.drawable.long_road;
            } else if (drivingTime >= 60) {
                bgImgId = R.drawable.long_time;
            } else {
                bgImgId = R.drawable.eco;
            }
        }
        return bgImgId;
    }


    // 根据骑行记录数据选择相应的骑行标题
    public static int getRideTitle(DrivingRecord item) {
        int titleResId = R.string.ue_track;
        if (item != null) {
            // 最高时速分析
            double maxSpeed = 0;
            if (!TextUtils.isEmpty(item.getSpeed())) {
                maxSpeed = Double.parseDouble(item.getSpeed());
            }
            // 长距离分析
            double drivingDistance = 0;
            if (!TextUtils.isEmpty(item.getMiles())) {
                drivingDistance = Double.parseDouble(item.getMiles());
            }
            // 时间分析
            double drivingTime = 0;
            if (!TextUtils.isEmpty(item.getTakingTime())) {
                drivingTime = Double.parseDouble(item.getTakingTime());
            }
            // A null item returns ue_track, while a record that meets no threshold returns
            // title_lscx.
            if (maxSpeed >= 25) {
                titleResId = R.string.title_kcs;
            } else if (drivingDistance >= 25) {
                titleResId = R.string.title_xzwj;
            } else if (drivingTime >= 60) {
                titleResId = R.string.title_ycmc;
            } else {
                titleResId = R.string.title_lscx;
            }
        }
        return titleResId;
    }


    /**
     * 过滤报文中的灯控信号异常（前端显示控制）
     *
     */
    public static int afterFilterSignalException(RK4103Fault fault) {
        // This is a bitwise OR of every listed flag, so the result is nonzero when any flag is
        // nonzero. Flags on different bits merge, as in 1 | 2 = 3. A null fault throws.
        int signal = fault.getCbNearLight()
                | fault.getScNearLight()
                | fault.getCbBeam()
                | fault.getScBeam()
                | fault.getCbTaillight()
                | fault.getScTaillight()
                | fault.getCbBrakeLight()
                | fault.getScBrakeLight()
                | fault.getCbFrontLeftTurn()
                | fault.getScFrontLeftTurn()
                | fault.getCbFrontRightTurn()
                | fault.getScFrontRightTurn()
                | fault.getCbBackLeftTurn()
                | fault.getScBackLeftTurn()
                | fault.getCbBackRightTurn()
                | fault.getScBackRightTurn()
                | fault.getCbBackgroundLight1()
                | fault.getCbBackgroundLight2()
                | fault.getCbBackgroundLight3()
                | fault.getScBackgroundLight1()
                | fault.getScBackgroundLight2()
                | fault.getScBackgroundLight3()
                | fault.getTurnedHandle()
                | fault.getBrakeHandle()
                | fault.getPhase()
                | fault.getHall()
                | fault.getNoSimAnomaly()
                | fault.getEcuCommunication()
                | fault.getGpsCommunication();
        return signal;
    }


    public static int getBMSFault(RK4103Fault fault) {
        // Applies the same OR approach to the five BMS flags, so zero means none of them is set.
        int signal = fault.getShortCircuit()
                | fault.getHardwareFault()
                | fault.getDcEnableControl()
                | fault.getDcOutputOverVoltage()
                | fault.getDcOutputUnderVoltage();
        return signal;
    }

    // 判断是否是铅酸电池
    public static boolean isLeadAcidBattery(int remainCapacity, int soh) {
        // Requires soh above 100 and a capacity above 100 or exactly 0. For example, soh 120 with
        // capacity 0 gives true.
        return soh > 100 && (remainCapacity > 100 || remainCapacity == 0);
    }

    // 是否是锂电池
    public static boolean isBMSBattery(int remainCapacity, int soh) {
        // Requires both values within 0 to 100 inclusive. This never overlaps isLeadAcidBattery,
        // which needs soh above 100. Readings such as soh 50 with capacity 150 satisfy neither
        // check.
        return soh >= 0 && soh <= 100 && remainCapacity <= 100 && remainCapacity >= 0;
    }

}
