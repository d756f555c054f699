/*
 * Checked exception signalling a timed-out connection to a scanned device.
 */
package com.garvatec.ble;

public class ScanedDeviceConnectTimeoutError extends Exception {
    public ScanedDeviceConnectTimeoutError() {
    }

    public ScanedDeviceConnectTimeoutError(String detailMessage) {
        super(detailMessage);
    }
}
