package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.convert.RkField;

/**
 * RK4102 fault block, the notification answering a read of SPIRIT_FAULTDATA: byte 0 is the
 * status (0 valid), bytes 1-10 the fault flags.
 */
public class RK4102Fault {

    @RkField(length = 1, position = 0)
    private int status;

    @RkField(length = 10, position = 1)
    private byte[] faultFlags;

    public int getStatus() {
        return status;
    }

    public byte[] getFaultFlags() {
        return faultFlags;
    }
}
