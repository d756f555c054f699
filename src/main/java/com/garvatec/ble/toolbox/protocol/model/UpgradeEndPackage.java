package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.convert.RkField;

/**
 * End of an upgrade package, sent after the command byte 0x03 (4 bytes, big-endian): 0-1 package
 * number, 2-3 the CRC16 of the package.
 */
public class UpgradeEndPackage {

    @RkField(length = 2, position = 0)
    private int packageNo;

    @RkField(length = 2, position = 2)
    private int packageCRC;

    public void setPackageNo(int packageNo) {
        this.packageNo = packageNo;
    }

    public void setPackageCRC(int packageCRC) {
        this.packageCRC = packageCRC;
    }

    @Override
    public String toString() {
        return "UpgradeEndPackage{packageNo=" + packageNo + ", packageCRC=" + packageCRC + '}';
    }
}
