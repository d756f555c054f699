package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.ble.HexString;
import com.garvatec.convert.RkField;

/**
 * Vehicle status, the value read from SPIRIT_SYNCDATA (19 bytes, big-endian): 0-1 voltage in
 * 0.01 V, 2-3 current, 4-5 reserved, 6-7 speed, 8-11 total mileage, 12-13 reserved, 14 charge in
 * percent, 15 remaining mileage, 16 car status (0 locked, 1 unlocked, 2 P, 3 D), 17 fault
 * indication (0 none, 1 a fault block can be read), 18 horn (1 while the horn sounds).
 */
public class VehicleStatus {

    @RkField(length = 2, position = 0)
    private int voltage;

    @RkField(length = 4, position = 8)
    private int totalMileage;

    @RkField(length = 1, position = 14)
    private int percentageOfCharge;

    @RkField(length = 1, position = 15)
    private int remainingMileage;

    @RkField(length = 1, position = 16)
    private int carStatus;

    @RkField(length = 1, position = 17)
    private int faultIndication;

    @RkField(length = 1, position = 18)
    private int horn;

    private byte[] originBytes;

    public int getVoltage() {
        return voltage;
    }

    public int getTotalMileage() {
        return totalMileage;
    }

    public int getPercentageOfCharge() {
        return percentageOfCharge;
    }

    public int getRemainingMileage() {
        return remainingMileage;
    }

    public int getCarStatus() {
        return carStatus;
    }

    public int getFaultIndication() {
        return faultIndication;
    }

    public int getHorn() {
        return horn;
    }

    public void setOriginBytes(byte[] originBytes) {
        this.originBytes = originBytes;
    }

    /**
     * Hex of the raw status, two characters a byte; empty before setOriginBytes.
     */
    public String toHexString() {
        return HexString.bytesToHex(originBytes);
    }
}
