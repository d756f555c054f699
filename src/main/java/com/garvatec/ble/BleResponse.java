package com.garvatec.ble;

import java.io.Serializable;

/**
 * Data and headers returned from {@link Ble#performRequest(Request)}.
 */
public class BleResponse implements Serializable {

    private static final long serialVersionUID = -20150728102000L;

    /** Response body. */
    public final byte[] data;

    public final long bleTimeMs;

    /**
     * bleTimeMs is the time the Bluetooth request took. data is held by reference, not copied.
     */
    public BleResponse(byte[] data, long bleTimeMs) {
        this.data = data;
        this.bleTimeMs = bleTimeMs;
    }


}
