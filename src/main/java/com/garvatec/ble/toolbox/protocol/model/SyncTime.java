package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.convert.RkField;

/**
 * The time of day written to the vehicle: hour, minute and second, one byte each.
 */
public class SyncTime {

    @RkField(length = 1, position = 0)
    private byte hour;

    @RkField(length = 1, position = 1)
    private byte minute;

    @RkField(length = 1, position = 2)
    private byte second;

    public void setHour(byte hour) {
        this.hour = hour;
    }

    public void setMinute(byte minute) {
        this.minute = minute;
    }

    public void setSecond(byte second) {
        this.second = second;
    }
}
