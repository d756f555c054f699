package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.convert.RkField;

/**
 * Answer to a key command on SPIRIT_KEYFUNC: [key][result], result 1 = done, 0 = refused.
 */
public class RemoteControlResult {

    @RkField(length = 1, position = 1)
    private int result;

    public boolean isSuccess() {
        return result == 1;
    }
}
