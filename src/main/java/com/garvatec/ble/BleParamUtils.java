/*
 * Holds protocol index and command constants and builds BLE parameter frames. The three-argument
 * combinParams writes indexA, indexB, a length byte, then the content, and
 * getParamsContent(byte[]) drops those three leading bytes to recover the content.
 */
package com.garvatec.ble;

import java.util.Arrays;

public class BleParamUtils {
    /**
     * Several constants share values across groups, such as 3 here and for PACKAGE_END_INDEX, so
     * the value alone does not identify the constant.
     */
    public final static int BATTERY_PARAMS_INDEX = 3;//电池参数
    public final static int ECU_PARAMS_INDEX = 4;//ECU参数
    public final static int PACKAGE_START_INDEX = 1;//包数据开始
    public final static int PACKAGE_END_INDEX = 3;//包数据结束
    public final static int MD5_CHECK_INDEX = 5;//MD5校验
    public final static int RESTART_ECU_INDEX = 1;//重启ECU
    public final static int UPGRADE_REQUEST_INDEX = 8;//请求升级固件

    public final static int ELEC_MACHINE_INDEX = 0x02;//电机
    public final static int RC_INDEX = 0x0C;
    public final static int GEAR_INDEX = 0x0E;//档位
    public final static int REMAINDER_RANGE_INDEX = 0x0F;//剩余里程
    public static final int MOTOR_CONTROLLER_INDEX = 0x12;//电机
    public final static int SPEED_INDEX = 0x13;//保持恒速
    public static final int TURBO_INDEX = 0x14;//助力
    public final static int GATEWAY_STATUS_INDEX = 0x15;//网关状态
    /**
     * 0xF1 is above 127, so the (byte) cast in combinParams stores it as -15, the same bit
     * pattern.
     */
    public final static int FIRM_WARE_INDEX = 0xF1;//固件版本号

    public final static int WRITE = 0x01;
    public final static int READ = 0x00;

    public final static int LOCK = 0x00;
    public final static int FIND = 0x01;
    public final static int OPEN_BOX = 0x02;
    public final static int UNLOCK = 0x11;


    /**
     * For indexA=4, indexB=0x13 and content {1} the result is {4, 0x13, 1, 1}; null or empty
     * content gives {4, 0x13, 0}. The length is one byte, so it holds only the low 8 bits of
     * content.length.
     */
    public static byte[] combinParams(int indexA, int indexB, byte[] content) {
        byte[] bleParams;
        if (content != null && content.length > 0) {
            bleParams = new byte[content.length + 3];
            bleParams[0] = (byte) indexA;
            bleParams[1] = (byte) indexB;
            bleParams[2] = (byte) content.length;//参数长度
            for (int i = 0; i < content.length; i++) {
                bleParams[i + 3] = content[i];
            }
        } else {
            bleParams = new byte[]{(byte) indexA, (byte) indexB, 0x00};
        }
        return bleParams;
    }

    /**
     * content must not be null, and no length byte is written.
     */
    public static byte[] combinParams(int indexA, byte[] content) {
        byte[] bleParams = new byte[content.length + 1];
        bleParams[0] = (byte) indexA;
        for (int i = 0; i < content.length; i++) {
            bleParams[i + 1] = content[i];
        }
        return bleParams;
    }

    public static byte[] getParamsContent(byte[] content) {
        // BATTERY_PARAMS_INDEX doubles as the header size here; a 3-byte input yields an empty
        // array and a shorter one throws.
        byte[] bleParams = Arrays.copyOfRange(content, BATTERY_PARAMS_INDEX, content.length);
        return bleParams;
    }

    /**
     * Only the low 8 bits of contentparams are kept.
     */
    public static byte[] getParamsContent(int contentparams) {
        return new byte[]{(byte) contentparams};
    }

    public static int changeBoolean2Int(boolean mBoolean) {
        int params = 0;
        if (mBoolean) {
            params = 1;
        } else {
            params = 0;
        }
        return params;
    }

}
