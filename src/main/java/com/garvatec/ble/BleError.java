/*
 * Checked exception for BLE failures that can carry the response that caused it and the time spent
 * before failing.
 */
package com.garvatec.ble;

/**
 * Exception style class encapsulating ble errors
 */
public class BleError extends Exception {
    /**
     * Non-null only when built from a BleResponse; every other constructor sets it to null.
     */
    public final BleResponse bleResponse;
    private long bleTimeMs;

    public BleError() {
        bleResponse = null;
    }

    public BleError(BleResponse response) {
        bleResponse = response;
    }

    public BleError(String exceptionMessage) {
        super(exceptionMessage);
        bleResponse = null;
    }

    public BleError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        bleResponse = null;
    }

    public BleError(Throwable cause) {
        super(cause);
        bleResponse = null;
    }

    /**
     * Package-private, so only code in com.garvatec.ble, such as BleDispatcher, records the time;
     * it stays 0 until set.
     */
    void setBleTimeMs(long bleTimeMs) {
        this.bleTimeMs = bleTimeMs;
    }

    public long getBleTimeMs() {
        return bleTimeMs;
    }
}
