/*
 * Holds the 14-byte RK4102 ECU parameter block: eleven one-byte int fields at offsets 0-10 in
 * declaration order, then a three-byte colour value at 11-13, each placed by its RkField. Getters
 * and setters only copy values and nothing checks ranges, so each single-byte field must stay
 * within 0-255 and the colour within 0-0xFFFFFF to fit.
 */
package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.convert.RkField;

/**
 * RK4102 ECU parameters (index 0x16), 14 bytes, integers big-endian.
 */
public class RK4102ECUParameter {

    //振动灵敏度
    @RkField(length = 1, position = 0)
    private int shakeLevel;

    //振动报警类型
    @RkField(length = 1, position = 1)
    private int shakeAlarmType;

    //LCD显示切换
    @RkField(length = 1, position = 2)
    private int lcdDisplayType;

    //自动锁车时间 (min)
    @RkField(length = 1, position = 3)
    private int autoLockTime;

    //锁类型
    @RkField(length = 1, position = 4)
    private int lockType;

    //喇叭音量
    @RkField(length = 1, position = 5)
    private int hornVolume;

    //儿童锁
    @RkField(length = 1, position = 6)
    private int childLock;

    //是否支持遥控
    @RkField(length = 1, position = 7)
    private int rcSupport;

    //屏幕编码
    @RkField(length = 1, position = 8)
    private int screenCode;

    //灯光特效
    @RkField(length = 1, position = 9)
    private int lightEffect;

    //延时关灯 (s)
    @RkField(length = 1, position = 10)
    private int delayCloseLight;

    //灯光颜色 RGB
    @RkField(length = 3, position = 11)
    private int lightColorRGB;

    /**
     * Byte at offset 0, the first in the block.
     */
    public int getShakeLevel() {
        return shakeLevel;
    }

    public void setShakeLevel(int shakeLevel) {
        this.shakeLevel = shakeLevel;
    }

    public int getShakeAlarmType() {
        return shakeAlarmType;
    }

    public void setShakeAlarmType(int shakeAlarmType) {
        this.shakeAlarmType = shakeAlarmType;
    }

    public int getLcdDisplayType() {
        return lcdDisplayType;
    }

    public void setLcdDisplayType(int lcdDisplayType) {
        this.lcdDisplayType = lcdDisplayType;
    }

    /**
     * Whole minutes in the byte at offset 3, so at most 255 minutes.
     */
    public int getAutoLockTime() {
        return autoLockTime;
    }

    public void setAutoLockTime(int autoLockTime) {
        this.autoLockTime = autoLockTime;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public int getHornVolume() {
        return hornVolume;
    }

    public void setHornVolume(int hornVolume) {
        this.hornVolume = hornVolume;
    }

    public int getChildLock() {
        return childLock;
    }

    public void setChildLock(int childLock) {
        this.childLock = childLock;
    }

    public int getRcSupport() {
        return rcSupport;
    }

    public void setRcSupport(int rcSupport) {
        this.rcSupport = rcSupport;
    }

    public int getScreenCode() {
        return screenCode;
    }

    public void setScreenCode(int screenCode) {
        this.screenCode = screenCode;
    }

    public int getLightEffect() {
        return lightEffect;
    }

    public void setLightEffect(int lightEffect) {
        this.lightEffect = lightEffect;
    }

    /**
     * Seconds at offset 10; one byte caps the delay at 255 s.
     */
    public int getDelayCloseLight() {
        return delayCloseLight;
    }

    public void setDelayCloseLight(int delayCloseLight) {
        this.delayCloseLight = delayCloseLight;
    }

    /**
     * The three bytes at offsets 11-13 read as one big-endian value: bytes 0x12, 0x34, 0x56 give
     * 0x123456.
     */
    public int getLightColorRGB() {
        return lightColorRGB;
    }

    /**
     * Packs the colour as one int whose low three bytes are written high first: 0xFF8000 becomes
     * 0xFF, 0x80, 0x00 at offsets 11, 12, 13, and any value above 0xFFFFFF does not fit.
     */
    public void setLightColorRGB(int lightColorRGB) {
        this.lightColorRGB = lightColorRGB;
    }
}
