package com.garvatec.upgrade.utils;

/**
 * CRC-16/MODBUS of an upgrade package: reflected polynomial 0xA001, initial value 0xFFFF.
 */
public class CRC16 {

    public static int GetCrc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }
}
