package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.convert.RkField;

/**
 * Answer to a package start, a package end or the MD5 check on SPIRIT_UEUPGRADE: 0 result (1
 * done, 0 refused; 2 at a start: the package is already held), 1 the reason of a refused end
 * (1 CRC, 2 flash write, 3 data size, 4 package number).
 */
public class UpgradeResult {

    @RkField(length = 1, position = 0)
    private int result;

    @RkField(length = 1, position = 1)
    private int reason;

    public int getResult() {
        return result;
    }

    public int getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "UpgradeResult{result=" + result + ", reason=" + reason + '}';
    }
}
