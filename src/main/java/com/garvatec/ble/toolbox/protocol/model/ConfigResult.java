package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.convert.RkField;

/**
 * Answer to a parameter write, on SPIRIT_WRT_PARAM or SPIRIT_PARAM_RST:
 * [op][index][len = 1][result], result 1 = done, 0 = refused.
 */
public class ConfigResult {

    @RkField(length = 1, position = 3)
    private int result;

    public boolean isSuccess() {
        return result == 1;
    }
}
