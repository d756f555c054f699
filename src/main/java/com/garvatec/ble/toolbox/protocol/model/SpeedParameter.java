/*
 * Holds the three-byte speed parameter block as three int fields at offsets 0, 1 and 2, each one
 * byte by its RkField, with accessors that copy values unchecked.
 */
package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.convert.RkField;

/**
 * Wheel diameter and the mileage and speed correction coefficients (index 0x13), 3 bytes,
 * integers big-endian.
 */
public class SpeedParameter {

    //轮径 (inch)
    @RkField(length = 1, position = 0)
    private int wheelDiameter;

    //里程修正系数 (%)
    @RkField(length = 1, position = 1)
    private int mileageCorrection;

    //速度修正系数 (%)
    @RkField(length = 1, position = 2)
    private int speedCorrection;

    /**
     * Whole inches at offset 0.
     */
    public int getWheelDiameter() {
        return wheelDiameter;
    }

    public void setWheelDiameter(int wheelDiameter) {
        this.wheelDiameter = wheelDiameter;
    }

    public int getMileageCorrection() {
        return mileageCorrection;
    }

    public void setMileageCorrection(int mileageCorrection) {
        this.mileageCorrection = mileageCorrection;
    }

    /**
     * A whole percentage in one byte, so 0-255; a stored 105 means 105 %.
     */
    public int getSpeedCorrection() {
        return speedCorrection;
    }

    public void setSpeedCorrection(int speedCorrection) {
        this.speedCorrection = speedCorrection;
    }
}
