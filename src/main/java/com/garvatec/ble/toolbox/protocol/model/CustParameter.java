/*
 * Holds the four-byte customer parameter block, one int field per byte at offsets 0-3 as given by
 * each RkField, with plain getters and setters that do no range check.
 */
package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.convert.RkField;

/**
 * CUST (customer) parameters (index 0x17), 4 bytes, integers big-endian.
 */
public class CustParameter {

    //电池类型
    @RkField(length = 1, position = 0)
    private int batteryType;

    //是否支持GPS
    @RkField(length = 1, position = 1)
    private int gpsSupport;

    //是否支持ECU
    @RkField(length = 1, position = 2)
    private int ecuSupport;

    //电池GPS上报周期 (min)
    @RkField(length = 1, position = 3)
    private int batteryGPSCycle;

    public int getBatteryType() {
        return batteryType;
    }

    public void setBatteryType(int batteryType) {
        this.batteryType = batteryType;
    }

    /**
     * Byte at offset 1; the setter stores any int unchecked.
     */
    public int getGpsSupport() {
        return gpsSupport;
    }

    public void setGpsSupport(int gpsSupport) {
        this.gpsSupport = gpsSupport;
    }

    public int getEcuSupport() {
        return ecuSupport;
    }

    public void setEcuSupport(int ecuSupport) {
        this.ecuSupport = ecuSupport;
    }

    /**
     * Minutes held in the byte at offset 3, so the longest cycle it can carry is 255 minutes, just
     * over four hours.
     */
    public int getBatteryGPSCycle() {
        return batteryGPSCycle;
    }

    public void setBatteryGPSCycle(int batteryGPSCycle) {
        this.batteryGPSCycle = batteryGPSCycle;
    }
}
