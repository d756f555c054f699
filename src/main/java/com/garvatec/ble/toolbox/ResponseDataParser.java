/*
 * Turns a BleResponse into the typed result that BleRequest delivers.
 */
package com.garvatec.ble.toolbox;

import com.garvatec.ble.BleResponse;

public interface ResponseDataParser<T>{
    T parse(BleResponse response);
}
