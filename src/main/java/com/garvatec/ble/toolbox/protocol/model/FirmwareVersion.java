/*
 * Decodes a 9-byte firmware-version record: a type byte, then four soft-version bytes and four
 * firm-version bytes. The type chooses how each version string is built from those bytes. The raw
 * record can be attached separately through setOriginBytes and printed as hex.
 */
package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.ble.HexString;
import com.garvatec.convert.RkField;

public class FirmwareVersion {

    // 0 FCM蓝牙固件  1UE固件 2FCM线控固件  3FCM左转向手把
    @RkField(length = 1, position = 0)
    private byte type;

    /**
     * Positions 1 to 4 hold the soft-version bytes; which of them are used depends on type.
     */
    @RkField(length = 1, position = 1)
    private byte softVersionCode1;
    @RkField(length = 1, position = 2)
    private byte softVersionCode2;
    @RkField(length = 1, position = 3)
    private byte softVersionCode3;
    @RkField(length = 1, position = 4)
    private byte softVersionCode4;

    /**
     * Positions 5 to 8 hold the firm-version bytes, which are read as characters or as numbers
     * depending on type.
     */
    @RkField(length = 1, position = 5)
    private byte firmVersionCode1;
    @RkField(length = 1, position = 6)
    private byte firmVersionCode2;
    @RkField(length = 1, position = 7)
    private byte firmVersionCode3;
    @RkField(length = 1, position = 8)
    private byte firmVersionCode4;

    /**
     * This field is not filled by the converter; it is empty until setOriginBytes is called.
     */
    private byte[] originBytes;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getSoftVersionCode() {
        if (getType() == 0 || getType() == 3) {
            return String.format("%02d", softVersionCode1) + String.format("%02d", softVersionCode2) + "." + String.format("%02d", softVersionCode3);
        } else if (getType() == 1) {
            return String.format("%02d", softVersionCode1) + "." + String.format("%02d", softVersionCode2) + "."
                    + String.format("%02d", softVersionCode3) + "." + String.format("%02d", softVersionCode4);
        } else if (getType() == 2) {
            return String.format("%02d", softVersionCode2) + String.format("%02d", softVersionCode3) + "." + String.format("%02d", softVersionCode4);
        }
        return "";
    }

    public String getFirmVersionCode() {
        if (getType() == 0 || getType() == 2 || getType() == 3) {
            // Each byte is cast to a char, so 0x41 becomes 'A' and four bytes make a
            // four-character string.
            return String.valueOf((char) firmVersionCode1) + String.valueOf((char) firmVersionCode2) + String.valueOf((char) firmVersionCode3) + String.valueOf((char) firmVersionCode4);
        } else if (getType() == 1) {
            // Type 1 prints each byte as two digits with no separator, so bytes 1, 2, 3, 4 give
            // "01020304".
            return String.format("%02d", firmVersionCode1) + String.format("%02d", firmVersionCode2) + String.format("%02d", firmVersionCode3) + String.format("%02d", firmVersionCode4);
        }
        return "";
    }

    public void setOriginBytes(byte[] originBytes) {
        this.originBytes = originBytes;
    }

    public String toHexString() {
        if (originBytes != null) {
            return HexString.bytesToHex(originBytes);
        }
        return "";
    }

    @Override
    public String toString() {
        return "FirmwareVersion{" +
                ", softVersionCode='" + getSoftVersionCode() + '\'' +
                ", firmVersionCode='" + getFirmVersionCode() + '\'' +
                '}';
    }
}
