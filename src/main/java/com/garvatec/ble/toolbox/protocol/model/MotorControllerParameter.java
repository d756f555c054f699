/*
 * Holds the four-byte motor controller parameter block as four int fields, one per byte at offsets
 * 0-3 in declaration order, each placed by its RkField.
 */
package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.convert.RkField;

/**
 * MC (motor controller) parameters (index 0x12), 4 bytes, integers big-endian.
 */
public class MotorControllerParameter {

    //PWM开关时间
    @RkField(length = 1, position = 0)
    private int pwmSwitchTime;

    //PWM死区时间
    @RkField(length = 1, position = 1)
    private int pwmDeadzoneTime;

    //限速切换
    @RkField(length = 1, position = 2)
    private int speedLimitSwitch;

    //默认PWM限速
    @RkField(length = 1, position = 3)
    private int defaultPwmSpeedLimit;

    public int getPwmSwitchTime() {
        return pwmSwitchTime;
    }

    /**
     * Stores the raw byte value without scaling or range check; only 0-255 fit at offset 0.
     */
    public void setPwmSwitchTime(int pwmSwitchTime) {
        this.pwmSwitchTime = pwmSwitchTime;
    }

    public int getPwmDeadzoneTime() {
        return pwmDeadzoneTime;
    }

    public void setPwmDeadzoneTime(int pwmDeadzoneTime) {
        this.pwmDeadzoneTime = pwmDeadzoneTime;
    }

    public int getSpeedLimitSwitch() {
        return speedLimitSwitch;
    }

    public void setSpeedLimitSwitch(int speedLimitSwitch) {
        this.speedLimitSwitch = speedLimitSwitch;
    }

    public int getDefaultPwmSpeedLimit() {
        return defaultPwmSpeedLimit;
    }

    /**
     * Raw byte at offset 3, the last of the block, under the same 0-255 limit.
     */
    public void setDefaultPwmSpeedLimit(int defaultPwmSpeedLimit) {
        this.defaultPwmSpeedLimit = defaultPwmSpeedLimit;
    }
}
