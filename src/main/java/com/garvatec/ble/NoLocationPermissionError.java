/*
 * Extends Exception, not BleError, so handlers catching BleError do not catch it.
 */
package com.garvatec.ble;

public class NoLocationPermissionError extends Exception {
    public NoLocationPermissionError() {
    }

    public NoLocationPermissionError(String detailMessage) {
        super(detailMessage);
    }
}
