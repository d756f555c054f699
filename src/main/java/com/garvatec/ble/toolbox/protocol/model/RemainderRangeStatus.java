/*
 * Maps a single byte to a display flag. The getter reads only the byte, and the setter keeps the
 * byte and the boolean field in step.
 */
package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.convert.RkField;

public class RemainderRangeStatus {

    @RkField(length = 1, position = 0)
    private byte isDisplayVal;

    private boolean isDisplay;

    public boolean isDisplay() {
        // Only the value 1 counts as true; 0, 2 or any other value reads as false.
        return isDisplayVal == 1;
    }

    public void setDisplay(boolean display) {
        isDisplay = display;
        isDisplayVal = display ? (byte) 1 : 0;
    }

    @Override
    public String toString() {
        return "RemainderRangeStatus{" +
                "isDisplay=" + isDisplay() +
                '}';
    }
}
