package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.convert.RkField;

/**
 * Answer to an upgrade request on SPIRIT_UEUPGRADE: 0 result (0 refused, 1 send the whole file,
 * 2 resume), 1-4 the bytes the vehicle already holds.
 */
public class UpgradeRequestResult {

    @RkField(length = 1, position = 0)
    private int result;

    @RkField(length = 4, position = 1)
    private int downloadedFileSize;

    public int getResult() {
        return result;
    }

    public int getDownloadedFileSize() {
        return downloadedFileSize;
    }

    @Override
    public String toString() {
        return "UpgradeRequestResult{result=" + result + ", downloadedFileSize=" + downloadedFileSize + '}';
    }
}
