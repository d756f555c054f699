/*
 * Builds and unpacks byte frames for BLE parameter commands: an operation byte (READ or WRITE), an
 * index byte naming the parameter, a length byte, then the content. Several index constants share
 * values, such as 0x03 for both BATTERY_PARAMS_INDEX and PACKAGE_END_INDEX, so a bare index byte
 * does not identify one constant.
 */
package com.garvatec.ble;

import java.util.Arrays;

public class RK4102BleParamUtils {
    public static final int UPGRADE_REQUEST_INDEX = 0x08;
    public static final int UNLOCK = 0x11;
    public static final int MOTOR_CONTROLLER_INDEX = 0x12;
    public static final int SPEED_INDEX = 0x13;
    public static final int TURBO_INDEX = 0x14;
    public static final int GATEWAY_STATUS_INDEX = 0x15;
    public static final int ECU_PARAMS_INDEX = 0x16;
    public static final int CUST_PARAMS_INDEX = 0x17;
    public static final int CALL_AND_MSG_INDEX = 0x18;
    public static final int CLEAR_TOTAL_MILES_INDEX = 0x19;

    public static final int BATTERY_PARAMS_INDEX = 0x03;
    public static final int RC_INDEX = 0x0C;
    public static final int GEAR_INDEX = 0x0E;
    public static final int REMAINDER_RANGE_INDEX = 0x0F;

    public static final int ELEC_MACHINE_INDEX = 0x02;
    public static final int SYNC_TIME_INDEX = 0x09;

    public static final int PACKAGE_START_INDEX = 0x01;
    public static final int PACKAGE_END_INDEX = 0x03;
    public static final int MD5_CHECK_INDEX = 0x05;

    public static final int FIRM_WARE_INDEX = 0xF1;
    public static final int UE_UDID_INDEX = 0xF2;


    // 操作方式
    public static final int READ = 0;
    public static final int WRITE = 1;

    public static final int LOCK = 0;
    public static final int FIND = 1;
    public static final int OPEN_BOX = 2;
    public static final int POWER_ON = 4;
    public static final int POWER_OFF = 5;


    /**
     * Casts keep only the low 8 bits, so 300 content bytes are recorded as length 44 (300 & 0xFF).
     * WRITE, SPEED_INDEX and content {1} give {1, 0x13, 1, 1}. Null or empty content gives a
     * three-byte frame with length 0.
     */
    public static byte[] combinParams(int operate, int index, byte[] content) {
        byte[] params;
        if (content != null && content.length > 0) {
            params = new byte[3 + content.length];
            params[0] = (byte) operate;
            params[1] = (byte) index;
            params[2] = (byte) content.length;
            for (int i = 0; i < content.length; i++) {
                params[i + 3] = content[i];
            }
        } else {
            params = new byte[]{(byte) operate, (byte) index, 0x00};
        }
        return params;
    }

    /**
     * Prepends one byte, so 0x05 and {0xAA} give {0x05, 0xAA}. Content must not be null because
     * its length is read.
     */
    public static byte[] combinParams(int contentFirst, byte[] content) {
        byte[] params = new byte[1 + content.length];
        params[0] = (byte) contentFirst;
        for (int i = 0; i < content.length; i++) {
            params[i + 1] = content[i];
        }
        return params;
    }

    /**
     * Drops the three header bytes but ignores the length byte, so extra trailing bytes are kept.
     * Input shorter than 3 bytes makes copyOfRange throw.
     */
    public static byte[] getParamsContent(byte[] params) {
        return Arrays.copyOfRange(params, 3, params.length);
    }

    /**
     * Wraps one value as single-byte content, keeping its low 8 bits.
     */
    public static byte[] getParamsContent(int param) {
        return new byte[]{(byte) param};
    }

    public static int changeBoolean2Int(boolean b) {
        return b ? 1 : 0;
    }
}
