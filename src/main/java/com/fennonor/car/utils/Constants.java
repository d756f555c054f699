/*
 * Holds integer codes for the vehicle states, from 0 to 5 plus 15 for unknown, and the two GPS
 * upload sources, 0 and 1. It also holds a fault-free string reference and the MSG preference key,
 * which BadgeBus reads to decide badge visibility.
 */
package com.fennonor.car.utils;

public class Constants {
    /**
     * 设防状态
     */
    public static final int CAR_STATUS_FORTIFY = 0;

    /**
     * 撤防状态
     */
    public static final int CAR_STATUS_UN_FORTIFY = 1;

    /**
     * P挡状态
     */
    public static final int CAR_STATUS_P = 2;

    /**
     * 骑行状态
     */
    public static final int CAR_STATUS_RIDE = 3;

    /**
     * 检修状态
     */
    public static final int CAR_STATUS_SERVICE_UNSTART = 4;

    /**
     * 测试模式
     */
    public static final int CAR_STATUS_TESTMODE = 5;

    /**
     * 未知状态
     */
    public static final int CAR_STATUS_UNKNOWN = 15;

    /**
     * 上传GPS设备
     */
    public static final int UPLOAD_GPS_DEVICE = 0;

    /**
     * 上传手机GPS
     */
    public static final int UPLOAD_SMART_PHONE = 1;

    public static final String EBIKE_NO_FAULT_STR = "00000000000000000000";

    public static final String MSG = "MSG";
}
