/*
 * Maps a 17-byte ECU parameter block to fields by RkField position: fourteen 1-byte values fill
 * positions 0 to 12 and 16, and a 3-byte value fills positions 13 to 15. The converter fills the
 * fields directly, and the plain getters and setters expose them unchanged. The three-colour-lamp
 * value is the one field whose getter and setter reorder its bytes, so its raw field and its
 * accessors disagree on byte order.
 */
package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.convert.RkField;
import com.garvatec.convert.util.ByteConvert;

/**
 * The annotated positions must stay contiguous and must not overlap. The 3-byte lamp field covers
 * positions 13 to 15, which is why the next field starts at 16.
 */
public class ECUParameter {

    //振动强度
    @RkField(length = 1, position = 0)
    private int vibrationLevel;
    //振动告警模式
    @RkField(length = 1, position = 1)
    private int vibrationAlarmMode;
    //LCD显示模式
    @RkField(length = 1, position = 2)
    private int lcdDisplayMode;
    //拨档开关模式
    @RkField(length = 1, position = 3)
    private int gearSwitchMode;
    //自动锁车时间(min)
    @RkField(length = 1, position = 4)
    private int autoLockTime;
    //锁策略开关
    @RkField(length = 1, position = 5)
    private int lockSwitch;
    //NS限速开关
    @RkField(length = 1, position = 6)
    private int nsSpeedLimitSwitch;
    //NS限速PWM值
    @RkField(length = 1, position = 7)
    private int nsSpeedLimitPWMValue;
    //喇叭音量
    @RkField(length = 1, position = 8)
    private int hornVolume;
    //童锁开关
    @RkField(length = 1, position = 9)
    private int childLockSwitch;
    //lcd屏幕编码
    @RkField(length = 1, position = 10)
    private int lcdScreenCode;
    //远程控制是否支持
    @RkField(length = 1, position = 11)
    private int traRemoteControlSwitch;
    //背景灯光特效
    @RkField(length = 1, position = 12)
    private int backgroundLightEffect;
    //三色灯开关列表
    @RkField(length = 3, position = 13)
    private int threeColorLampSupport;
    //延时关灯
    @RkField(length = 1, position = 16)
    private int delayCloseLight;


    public int getDelayCloseLight() {
        return delayCloseLight;
    }

    public void setDelayCloseLight(int delayCloseLight) {
        this.delayCloseLight = delayCloseLight;
    }

    public int getVibrationLevel() {
        return vibrationLevel;
    }

    public void setVibrationLevel(int vibrationLevel) {
        this.vibrationLevel = vibrationLevel;
    }

    public int getVibrationAlarmMode() {
        return vibrationAlarmMode;
    }

    public void setVibrationAlarmMode(int vibrationAlarmMode) {
        this.vibrationAlarmMode = vibrationAlarmMode;
    }

    public int getLcdDisplayMode() {
        return lcdDisplayMode;
    }

    public void setLcdDisplayMode(int lcdDisplayMode) {
        this.lcdDisplayMode = lcdDisplayMode;
    }

    public int getGearSwitchMode() {
        return gearSwitchMode;
    }

    public void setGearSwitchMode(int gearSwitchMode) {
        this.gearSwitchMode = gearSwitchMode;
    }

    public int getAutoLockTime() {
        return autoLockTime;
    }

    public void setAutoLockTime(int autoLockTime) {
        this.autoLockTime = autoLockTime;
    }

    public int getLockSwitch() {
        return lockSwitch;
    }

    public void setLockSwitch(int lockSwitch) {
        this.lockSwitch = lockSwitch;
    }


    public int getNsSpeedLimitSwitch() {
        return nsSpeedLimitSwitch;
    }

    public void setNsSpeedLimitSwitch(int nsSpeedLimitSwitch) {
        this.nsSpeedLimitSwitch = nsSpeedLimitSwitch;
    }

    public int getNsSpeedLimitPWMValue() {
        return nsSpeedLimitPWMValue;
    }

    public void setNsSpeedLimitPWMValue(int nsSpeedLimitPWMValue) {
        this.nsSpeedLimitPWMValue = nsSpeedLimitPWMValue;
    }

    public int getHornVolume() {
        return hornVolume;
    }

    public void setHornVolume(int hornVolume) {
        this.hornVolume = hornVolume;
    }

    public int getChildLockSwitch() {
        return childLockSwitch;
    }

    public void setChildLockSwitch(int childLockSwitch) {
        this.childLockSwitch = childLockSwitch;
    }

    public int getLcdScreenCode() {
        return lcdScreenCode;
    }

    public void setLcdScreenCode(int lcdScreenCode) {
        this.lcdScreenCode = lcdScreenCode;
    }

    public int getTraRemoteControlSwitch() {
        return traRemoteControlSwitch;
    }

    public void setTraRemoteControlSwitch(int traRemoteControlSwitch) {
        this.traRemoteControlSwitch = traRemoteControlSwitch;
    }

    public int getBackgroundLightEffect() {
        return backgroundLightEffect;
    }

    public void setBackgroundLightEffect(int backgroundLightEffect) {
        this.backgroundLightEffect = backgroundLightEffect;
    }

    /**
     * 三色灯
     */
    public int getThreeColorLampSupport() {
        // Byte order is changed between the stored field and the returned value. Index 0 is kept,
        // indexes 1 and 3 are swapped, and index 2 stays put. For example, stored bytes [a, b, c,
        // d] come back as [a, d, c, b].
        byte[] temp = ByteConvert.intToBytes(threeColorLampSupport);
        byte[] tempNew = new byte[4];
        tempNew[0] = temp[0];
        tempNew[1] = temp[3];
        tempNew[2] = temp[2];
        tempNew[3] = temp[1];
        return ByteConvert.bytesToInt(tempNew);
    }

    public void setThreeColorLampSupport(int threeColorLampSupport) {
        // This applies the same reordering as the getter, taking index 1 from temp[3], index 2
        // from temp[2] and index 3 from temp[1]. Because that swap undoes itself, a getter value
        // passed back through here takes the order it had when stored.
        byte[] temp = ByteConvert.intToBytes(threeColorLampSupport);
        byte[] red = new byte[2];
        // Each lamp byte is placed in the low slot of a 2-byte array and read back through
        // bytesToShort, before being narrowed to a byte below.
        red[0] = 0;
        red[1] = temp[3];
        int redShort = ByteConvert.bytesToShort(red);
        byte[] green = new byte[2];
        green[0] = 0;
        green[1] = temp[2];
        int greenShort = ByteConvert.bytesToShort(green);
        byte[] blue = new byte[2];
        blue[0] = 0;
        blue[1] = temp[1];
        int blueShort = ByteConvert.bytesToShort(blue);

        // The top byte, temp[0], is copied through untouched; only the three lamp bytes are
        // reordered.
        byte[] tempNew = new byte[4];
        tempNew[0] = temp[0];
        tempNew[1] = (byte) redShort;
        tempNew[2] = (byte) greenShort;
        tempNew[3] = (byte) blueShort;
        this.threeColorLampSupport = ByteConvert.bytesToInt(tempNew);
    }

    @Override
    public String toString() {
        // Prints the raw stored lamp field, not the reordered value from getThreeColorLampSupport.
        return "ECUParameter{" +
                "vibrationLevel=" + vibrationLevel +
                ", vibrationAlarmMode=" + vibrationAlarmMode +
                ", lcdDisplayMode=" + lcdDisplayMode +
                ", gearSwitchMode=" + gearSwitchMode +
                ", autoLockTime=" + autoLockTime +
                ", lockSwitch=" + lockSwitch +
                ", nsSpeedLimitSwitch=" + nsSpeedLimitSwitch +
                ", nsSpeedLimitPWMValue=" + nsSpeedLimitPWMValue +
                ", hornVolume=" + hornVolume +
                ", childLockSwitch=" + childLockSwitch +
                ", lcdScreenCode=" + lcdScreenCode +
                ", traRemoteControlSwitch=" + traRemoteControlSwitch +
                ", backgroundLightEffect=" + backgroundLightEffect +
                ", threeColorLampSupport=" + threeColorLampSupport +
                ", delayCloseLight=" + delayCloseLight +
                '}';
    }
}
