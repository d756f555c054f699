/*
 * Targets are split on '/' and read by position, so a part containing '/' would shift the parts
 * that follow it.
 */
package com.garvatec.ble;

import java.util.UUID;

/**
 * Builds and parses BLE target strings of the form mac/service/characteristic.
 */
public class BleUtil {

    public static String createTarget(String deviceId, String serviceUUID, String characteristicsUUID) {
        return String.format("%1$s/%2$s/%3$s", deviceId, serviceUUID, characteristicsUUID);
    }



    public static String getMacAddress(String target) {
        return target.split("/")[0];
    }

    public static String getCharacteristic(String target) {
        return target.split("/")[2];
    }

    /**
     * UUID.fromString throws IllegalArgumentException when the third part is not a valid UUID
     * string.
     */
    public static UUID getCharacteristicUUID(String target) {
        return UUID.fromString(target.split("/")[2]);
    }

}
