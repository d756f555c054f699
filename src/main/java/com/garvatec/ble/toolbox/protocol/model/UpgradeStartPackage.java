package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.convert.RkField;

/**
 * Start of an upgrade package, sent after the command byte 0x01 (8 bytes, big-endian): 0-1
 * package number, 2-3 package size, 4-7 the file offset of the package.
 */
public class UpgradeStartPackage {

    @RkField(length = 2, position = 0)
    private int packageNo;

    @RkField(length = 2, position = 2)
    private int curPackageSize;

    @RkField(length = 4, position = 4)
    private int downloadFileSize;

    public void setPackageNo(int packageNo) {
        this.packageNo = packageNo;
    }

    public void setCurPackageSize(int curPackageSize) {
        this.curPackageSize = curPackageSize;
    }

    public void setDownloadFileSize(int downloadFileSize) {
        this.downloadFileSize = downloadFileSize;
    }

    @Override
    public String toString() {
        return "UpgradeStartPackage{packageNo=" + packageNo + ", curPackageSize=" + curPackageSize
                + ", downloadFileSize=" + downloadFileSize + '}';
    }
}
