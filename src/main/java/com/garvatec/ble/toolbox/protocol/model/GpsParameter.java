package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.convert.RkField;
import com.garvatec.upgrade.utils.BCDDecode;

/**
 * Gateway status, the content of the answer to a gateway read (12 bytes): 0 service status (0
 * closed, 1 open), 1-2 zero, 3-10 the gateway's IMEI in BCD (all zero without a gateway), 11 the
 * gateway type.
 */
public class GpsParameter {

    @RkField(length = 1, position = 0)
    private int serviceStatus;

    @RkField(length = 8, position = 3)
    private byte[] imei;

    public int getServiceStatus() {
        return serviceStatus;
    }

    public byte[] getImei() {
        return imei;
    }

    /**
     * The IMEI digits, without the zero that pads 15 digits to 16.
     */
    public String getImeiStr() {
        String digits = BCDDecode.bcd2Str(imei);
        return digits.length() == 16 && digits.charAt(0) == '0' ? digits.substring(1) : digits;
    }
}
