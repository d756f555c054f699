/*
 * Holds the six-byte gear parameter block: two gear settings at offsets 0-1, followed by four
 * speeds at 2-5. Each is an int field mapped to one byte by its RkField, and the accessors copy
 * values and check nothing.
 */
package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.convert.RkField;

/**
 * Gear parameters (index 0x0E), 6 bytes, integers big-endian.
 */
public class GearParameter {

    //档位可调数量
    @RkField(length = 1, position = 0)
    private int gearsNum;

    //档位类型
    @RkField(length = 1, position = 1)
    private int gearsType;

    //最高速度 (km/h)
    @RkField(length = 1, position = 2)
    private int highestSpeed;

    //推行速度 (km/h)
    @RkField(length = 1, position = 3)
    private int pushSpeed;

    //倒车速度 (km/h)
    @RkField(length = 1, position = 4)
    private int backSpeed;

    //修复速度 (km/h)
    @RkField(length = 1, position = 5)
    private int repairSpeed;

    public int getGearsNum() {
        return gearsNum;
    }

    public void setGearsNum(int gearsNum) {
        this.gearsNum = gearsNum;
    }

    public int getGearsType() {
        return gearsType;
    }

    public void setGearsType(int gearsType) {
        this.gearsType = gearsType;
    }

    /**
     * Speed in whole km/h from offset 2; one byte limits it to 255 km/h, and 25 km/h is stored as
     * 25.
     */
    public int getHighestSpeed() {
        return highestSpeed;
    }

    public void setHighestSpeed(int highestSpeed) {
        this.highestSpeed = highestSpeed;
    }

    public int getPushSpeed() {
        return pushSpeed;
    }

    public void setPushSpeed(int pushSpeed) {
        this.pushSpeed = pushSpeed;
    }

    public int getBackSpeed() {
        return backSpeed;
    }

    public void setBackSpeed(int backSpeed) {
        this.backSpeed = backSpeed;
    }

    public int getRepairSpeed() {
        return repairSpeed;
    }

    /**
     * Like the other speeds, takes whole km/h in 0-255; fractions cannot be represented.
     */
    public void setRepairSpeed(int repairSpeed) {
        this.repairSpeed = repairSpeed;
    }
}
