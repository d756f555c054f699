package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.ble.HexString;
import com.garvatec.convert.RkField;

import java.io.Serializable;

/**
 * Fault block, the notification answering a read of SPIRIT_FAULTDATA (11 bytes): byte 0 is the
 * status (0 valid), bytes 1-10 are fault flags, one bit each (bit 0 is the lowest), 1 = fault.
 * <ul>
 * <li>byte 1, open circuit: near light, beam, taillight, brake light, front left turn, front
 * right turn, back left turn, back right turn;</li>
 * <li>byte 2, overload: the same lamps in the same order;</li>
 * <li>byte 3: horn open circuit, horn overload, then background lights 1-3 as open circuit and
 * overload pairs;</li>
 * <li>byte 4: turn handle, bits 1-2 turn-signal state (no fault), brake handle, MOS, phase,
 * hall;</li>
 * <li>byte 5: g-sensor, BLE;</li>
 * <li>byte 6: ECU, power manager and GPS communication, no SIM;</li>
 * <li>byte 7: short circuit, hardware fault, DC enable control, DC output over and under
 * voltage;</li>
 * <li>bytes 8-10: reserved.</li>
 * </ul>
 */
public class RK4103Fault implements Serializable {

    @RkField(length = 1, position = 0)
    private int status;
    @RkField(length = 1, position = 1)
    private int openCircuit;
    @RkField(length = 1, position = 2)
    private int overload;
    @RkField(length = 1, position = 3)
    private int hornAndBackground;
    @RkField(length = 1, position = 4)
    private int motor;
    @RkField(length = 1, position = 5)
    private int ecu;
    @RkField(length = 1, position = 6)
    private int communication;
    @RkField(length = 1, position = 7)
    private int battery;

    private byte[] faultBytes;

    private static int bit(int flags, int bit) {
        return (flags >> bit) & 1;
    }

    public int getStatus() {
        return status;
    }

    public void setFaultBytes(byte[] faultBytes) {
        this.faultBytes = faultBytes;
    }

    /**
     * Hex of the bytes given to setFaultBytes, two characters a byte; empty before.
     */
    public String toHexString() {
        return HexString.bytesToHex(faultBytes);
    }

    public int getCbNearLight() {
        return bit(openCircuit, 0);
    }

    public int getCbBeam() {
        return bit(openCircuit, 1);
    }

    public int getCbTaillight() {
        return bit(openCircuit, 2);
    }

    public int getCbBrakeLight() {
        return bit(openCircuit, 3);
    }

    public int getCbFrontLeftTurn() {
        return bit(openCircuit, 4);
    }

    public int getCbFrontRightTurn() {
        return bit(openCircuit, 5);
    }

    public int getCbBackLeftTurn() {
        return bit(openCircuit, 6);
    }

    public int getCbBackRightTurn() {
        return bit(openCircuit, 7);
    }

    public int getScNearLight() {
        return bit(overload, 0);
    }

    public int getScBeam() {
        return bit(overload, 1);
    }

    public int getScTaillight() {
        return bit(overload, 2);
    }

    public int getScBrakeLight() {
        return bit(overload, 3);
    }

    public int getScFrontLeftTurn() {
        return bit(overload, 4);
    }

    public int getScFrontRightTurn() {
        return bit(overload, 5);
    }

    public int getScBackLeftTurn() {
        return bit(overload, 6);
    }

    public int getScBackRightTurn() {
        return bit(overload, 7);
    }

    public int getCbHornFault() {
        return bit(hornAndBackground, 0);
    }

    public int getScHornFault() {
        return bit(hornAndBackground, 1);
    }

    public int getCbBackgroundLight1() {
        return bit(hornAndBackground, 2);
    }

    public int getScBackgroundLight1() {
        return bit(hornAndBackground, 3);
    }

    public int getCbBackgroundLight2() {
        return bit(hornAndBackground, 4);
    }

    public int getScBackgroundLight2() {
        return bit(hornAndBackground, 5);
    }

    public int getCbBackgroundLight3() {
        return bit(hornAndBackground, 6);
    }

    public int getScBackgroundLight3() {
        return bit(hornAndBackground, 7);
    }

    public int getTurnedHandle() {
        return bit(motor, 0);
    }

    public int getBrakeHandle() {
        return bit(motor, 3);
    }

    public int getMos() {
        return bit(motor, 4);
    }

    public int getPhase() {
        return bit(motor, 5);
    }

    public int getHall() {
        return bit(motor, 6);
    }

    public int getGsensor() {
        return bit(ecu, 0);
    }

    public int getBle() {
        return bit(ecu, 1);
    }

    public int getEcuCommunication() {
        return bit(communication, 0);
    }

    public int getPowerManagerCommunication() {
        return bit(communication, 1);
    }

    public int getGpsCommunication() {
        return bit(communication, 2);
    }

    public int getNoSimAnomaly() {
        return bit(communication, 3);
    }

    public int getShortCircuit() {
        return bit(battery, 0);
    }

    public int getHardwareFault() {
        return bit(battery, 1);
    }

    public int getDcEnableControl() {
        return bit(battery, 2);
    }

    public int getDcOutputOverVoltage() {
        return bit(battery, 3);
    }

    public int getDcOutputUnderVoltage() {
        return bit(battery, 4);
    }
}
