/*
 * Performs one request and returns its raw BleResponse, or throws BleError.
 */
package com.garvatec.ble;

public interface Ble {
    BleResponse performRequest(Request<?> request) throws BleError;
}
