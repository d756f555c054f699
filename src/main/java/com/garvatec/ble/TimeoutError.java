package com.garvatec.ble;

/**
 * Indicates that no answer came within the request's timeout.
 */
public class TimeoutError extends BleError {
    public TimeoutError() { }
}
