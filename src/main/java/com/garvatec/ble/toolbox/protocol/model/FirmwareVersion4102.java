package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.convert.RkField;

/**
 * RK4102 version reply, as FirmwareVersion: byte 0 the firmware type, bytes 1-4 the soft version,
 * bytes 5-8 the firm version.
 */
public class FirmwareVersion4102 {

    @RkField(length = 1, position = 0)
    private int type;

    @RkField(length = 4, position = 1)
    private byte[] softVersion;

    @RkField(length = 4, position = 5)
    private byte[] firmVersion;

    public int getType() {
        return type;
    }

    public byte[] getSoftVersion() {
        return softVersion;
    }

    public byte[] getFirmVersion() {
        return firmVersion;
    }
}
