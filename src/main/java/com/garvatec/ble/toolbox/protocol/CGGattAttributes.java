package com.garvatec.ble.toolbox.protocol;

/**
 * The GATT service and characteristics of the vehicle's controller, as lowercase UUID strings
 * (results are matched against UUID.toString()). All characteristics sit in the one service.
 */
public class CGGattAttributes {
    public static final String SERVICE_SPIRIT_SYNC_DATA = "0000ff00-0000-1000-8000-00805f9b34fb";
    // 车辆状态，读
    public static final String SPIRIT_SYNCDATA = "0000ff01-0000-1000-8000-00805f9b34fb";
    // 故障数据，读后以通知回复
    public static final String SPIRIT_FAULTDATA = "0000ff02-0000-1000-8000-00805f9b34fb";
    // 参数读写，写并通知
    public static final String SPIRIT_WRT_PARAM = "0000ff03-0000-1000-8000-00805f9b34fb";
    // 参数结果，通知
    public static final String SPIRIT_PARAM_RST = "0000ff04-0000-1000-8000-00805f9b34fb";
    // 遥控按键，写并通知
    public static final String SPIRIT_KEYFUNC = "0000ff05-0000-1000-8000-00805f9b34fb";
    // 升级控制，写并通知
    public static final String SPIRIT_UEUPGRADE = "0000ff06-0000-1000-8000-00805f9b34fb";
    // 升级数据帧，写
    public static final String SPIRIT_UEUPGRADE_DATA = "0000ff07-0000-1000-8000-00805f9b34fb";
    // 鉴权码，写并通知
    public static final String SPIRIT_AUTH_CODE = "0000ff08-0000-1000-8000-00805f9b34fb";
}
