package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.ble.HexString;
import com.garvatec.convert.RkField;

/**
 * The MD5 of the whole upgrade file, sent after the command byte 0x05 as its 16 raw bytes.
 */
public class UpgradeFirmwareCheck {

    @RkField(length = 16, position = 0)
    private byte[] md5;

    /**
     * Takes the MD5 as 32 hex digits.
     */
    public void setMd5(String md5) {
        this.md5 = HexString.hexToBytes(md5);
    }

    @Override
    public String toString() {
        return "UpgradeFirmwareCheck{md5=" + HexString.bytesToHex(md5) + '}';
    }
}
