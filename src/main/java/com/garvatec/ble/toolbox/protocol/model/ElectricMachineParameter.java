/*
 * Holds the six-byte motor parameter block as six int fields, one per byte at offsets 0-5 in
 * declaration order, per each RkField. Getters and setters copy values without checking them, so
 * each value must stay within 0-255 to fit its byte.
 */
package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.convert.RkField;

/**
 * EM (motor) parameters (index 0x02), 6 bytes, integers big-endian.
 */
public class ElectricMachineParameter {

    //电机极对数
    @RkField(length = 1, position = 0)
    private int polepairs;

    //电机霍尔角度
    @RkField(length = 1, position = 1)
    private int motorHallAngle;

    //车轮尺寸 (inch)
    @RkField(length = 1, position = 2)
    private int wheelSize;

    //电机相位顺序
    @RkField(length = 1, position = 3)
    private int motorPhaseSequence;

    //电机最大电流 (A)
    @RkField(length = 1, position = 4)
    private int motorMaxElectric;

    //电机正反转
    @RkField(length = 1, position = 5)
    private int motorForward;

    public int getPolepairs() {
        return polepairs;
    }

    public void setPolepairs(int polepairs) {
        this.polepairs = polepairs;
    }

    public int getMotorHallAngle() {
        return motorHallAngle;
    }

    public void setMotorHallAngle(int motorHallAngle) {
        this.motorHallAngle = motorHallAngle;
    }

    /**
     * Whole inches in the byte at offset 2; a 10-inch wheel is stored as 10.
     */
    public int getWheelSize() {
        return wheelSize;
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
    }

    public int getMotorPhaseSequence() {
        return motorPhaseSequence;
    }

    public void setMotorPhaseSequence(int motorPhaseSequence) {
        this.motorPhaseSequence = motorPhaseSequence;
    }

    /**
     * Whole amperes at offset 4, so the largest current this byte can carry is 255 A.
     */
    public int getMotorMaxElectric() {
        return motorMaxElectric;
    }

    public void setMotorMaxElectric(int motorMaxElectric) {
        this.motorMaxElectric = motorMaxElectric;
    }

    /**
     * Byte at offset 5, the last of the block.
     */
    public int getMotorForward() {
        return motorForward;
    }

    public void setMotorForward(int motorForward) {
        this.motorForward = motorForward;
    }
}
