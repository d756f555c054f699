/*
 * Holds the battery parameter block as nine int fields, each placed by its RkField position and
 * length. Six one-byte fields sit at offsets 0-5, then three two-byte voltages at 6-7, 8-9 and
 * 10-11, which together fill exactly the 12 bytes. The getters and setters only copy values and
 * check no range, so the caller must keep each value within what its bytes can hold.
 */
package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.convert.RkField;

/**
 * BATT parameters (index 0x03), 12 bytes, integers big-endian.
 */
public class BatteryParameter {

    //额定电压 (V)
    @RkField(length = 1, position = 0)
    private int batteryNominalVoltage;

    //额定容量 (Ah)
    @RkField(length = 1, position = 1)
    private int batteryRatedCapacity;

    //电池个数
    @RkField(length = 1, position = 2)
    private int batteryNum;

    //新电池放电系数
    @RkField(length = 1, position = 3)
    private int dischargeCoefficient;

    //老电池衰减系数
    @RkField(length = 1, position = 4)
    private int batteryAttenuationCoefficient;

    //环境温度系数
    @RkField(length = 1, position = 5)
    private int temperatureCoefficient;

    //空电上限电压 (0.01 V)
    @RkField(length = 2, position = 6)
    private int emptyUpperlimitVoltage;

    //空电下限电压 (0.01 V)
    @RkField(length = 2, position = 8)
    private int emptyLowerlimitVoltage;

    //欠压告警电压 (0.01 V)
    @RkField(length = 2, position = 10)
    private int emptyWarnVoltage;

    /**
     * Raw byte at offset 0, in whole volts, so only 0-255 fit.
     */
    public int getBatteryNominalVoltage() {
        return batteryNominalVoltage;
    }

    public void setBatteryNominalVoltage(int batteryNominalVoltage) {
        this.batteryNominalVoltage = batteryNominalVoltage;
    }

    public int getBatteryRatedCapacity() {
        return batteryRatedCapacity;
    }

    public void setBatteryRatedCapacity(int batteryRatedCapacity) {
        this.batteryRatedCapacity = batteryRatedCapacity;
    }

    public int getBatteryNum() {
        return batteryNum;
    }

    /**
     * The cell count is a single byte at offset 2, so 255 is the largest value it holds.
     */
    public void setBatteryNum(int batteryNum) {
        this.batteryNum = batteryNum;
    }

    public int getDischargeCoefficient() {
        return dischargeCoefficient;
    }

    public void setDischargeCoefficient(int dischargeCoefficient) {
        this.dischargeCoefficient = dischargeCoefficient;
    }

    public int getBatteryAttenuationCoefficient() {
        return batteryAttenuationCoefficient;
    }

    public void setBatteryAttenuationCoefficient(int batteryAttenuationCoefficient) {
        this.batteryAttenuationCoefficient = batteryAttenuationCoefficient;
    }

    public int getTemperatureCoefficient() {
        return temperatureCoefficient;
    }

    public void setTemperatureCoefficient(int temperatureCoefficient) {
        this.temperatureCoefficient = temperatureCoefficient;
    }

    /**
     * Raw count at offsets 6-7 in hundredths of a volt: a stored 4200 means 42.00 V, and two bytes
     * top out at 65535, or 655.35 V.
     */
    public int getEmptyUpperlimitVoltage() {
        return emptyUpperlimitVoltage;
    }

    /**
     * Takes the hundredths count, not volts; to set 41.5 V pass 4150.
     */
    public void setEmptyUpperlimitVoltage(int emptyUpperlimitVoltage) {
        this.emptyUpperlimitVoltage = emptyUpperlimitVoltage;
    }

    public int getEmptyLowerlimitVoltage() {
        return emptyLowerlimitVoltage;
    }

    public void setEmptyLowerlimitVoltage(int emptyLowerlimitVoltage) {
        this.emptyLowerlimitVoltage = emptyLowerlimitVoltage;
    }

    /**
     * Uses the same 0.01 V scale as the two empty-voltage limits and is read from offsets 10-11.
     */
    public int getEmptyWarnVoltage() {
        return emptyWarnVoltage;
    }

    public void setEmptyWarnVoltage(int emptyWarnVoltage) {
        this.emptyWarnVoltage = emptyWarnVoltage;
    }
}
