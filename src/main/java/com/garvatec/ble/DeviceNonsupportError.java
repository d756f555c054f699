package com.garvatec.ble;

/**
 * Indicates that the phone has no Bluetooth LE client (below API 18).
 */
public class DeviceNonsupportError extends BleError {
    public DeviceNonsupportError() { }
}
