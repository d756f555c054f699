/*
 * Holds the five-byte turbo and cruise block: one-byte fields at offsets 0, 1 and 4 around a
 * two-byte distance at 2-3. Each field is placed by its RkField, and the accessors copy values
 * unchecked.
 */
package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.convert.RkField;

/**
 * Turbo and cruise parameters (index 0x14), 5 bytes, integers big-endian.
 */
public class TurboParameter {

    //涡轮设置
    @RkField(length = 1, position = 0)
    private int turbo;

    //巡航控制
    @RkField(length = 1, position = 1)
    private int cruiseControl;

    //默认巡航距离 (m)
    @RkField(length = 2, position = 2)
    private int defaultCrusingDis;

    //巡航距离补偿参数
    @RkField(length = 1, position = 4)
    private int crusiseDisCpsParameter;

    public int getTurbo() {
        return turbo;
    }

    public void setTurbo(int turbo) {
        this.turbo = turbo;
    }

    public int getCruiseControl() {
        return cruiseControl;
    }

    public void setCruiseControl(int cruiseControl) {
        this.cruiseControl = cruiseControl;
    }

    /**
     * Metres in two bytes at offsets 2-3, high byte first: 1000 m is stored as 0x03, 0xE8, and
     * 65535 m is the most it can carry.
     */
    public int getDefaultCrusingDis() {
        return defaultCrusingDis;
    }

    public void setDefaultCrusingDis(int defaultCrusingDis) {
        this.defaultCrusingDis = defaultCrusingDis;
    }

    public int getCrusiseDisCpsParameter() {
        return crusiseDisCpsParameter;
    }

    public void setCrusiseDisCpsParameter(int crusiseDisCpsParameter) {
        this.crusiseDisCpsParameter = crusiseDisCpsParameter;
    }
}
