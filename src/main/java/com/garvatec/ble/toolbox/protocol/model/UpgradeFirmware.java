/*
 * Holds the upgrade request as five int fields that RkField lays into eight bytes. The fields are
 * filled through setters, and toString prints their raw values.
 */
package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.convert.RkField;

/**
 * Upgrade request, sent after the command byte 0x08 (8 bytes, big-endian): 0 firmware version,
 * 1-4 file length, 5 package size in KB, 6 frame size in bytes, 7 force flag (1 = force).
 */
public class UpgradeFirmware {

    @RkField(length = 1, position = 0)
    private int firmwareVersion;

    /**
     * File length in bytes over offsets 1-4, high byte first: a 70000-byte file is 0x00011170,
     * sent as 0x00, 0x01, 0x11, 0x70.
     */
    @RkField(length = 4, position = 1)
    private int fileLength;

    /**
     * Counted in KB, not bytes: 4 means 4096-byte packages, and one byte allows at most 255.
     */
    @RkField(length = 1, position = 5)
    private int singlePackageLength;

    /**
     * Unlike the package size, this is in bytes, again in one byte, so a frame is 0-255 bytes.
     */
    @RkField(length = 1, position = 6)
    private int singleFrameLength;

    /**
     * 1 forces the upgrade; the setter stores any int unchecked.
     */
    @RkField(length = 1, position = 7)
    private int forceUpgradeFlag;

    public int getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(int firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public int getSinglePackageLength() {
        return singlePackageLength;
    }

    public void setSinglePackageLength(int singlePackageLength) {
        this.singlePackageLength = singlePackageLength;
    }

    public int getSingleFrameLength() {
        return singleFrameLength;
    }

    public void setSingleFrameLength(int singleFrameLength) {
        this.singleFrameLength = singleFrameLength;
    }

    public int getForceUpgradeFlag() {
        return forceUpgradeFlag;
    }

    public void setForceUpgradeFlag(int forceUpgradeFlag) {
        this.forceUpgradeFlag = forceUpgradeFlag;
    }

    @Override
    public String toString() {
        return "UpgradeFirmware{firmwareVersion=" + firmwareVersion + ", fileLength=" + fileLength
                + ", singlePackageLength=" + singlePackageLength + ", singleFrameLength=" + singleFrameLength
                + ", forceUpgradeFlag=" + forceUpgradeFlag + '}';
    }
}
