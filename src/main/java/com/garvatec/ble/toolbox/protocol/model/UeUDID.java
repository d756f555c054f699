/*
 * Maps a 13-byte record to a type byte and a 12-byte id. The id is returned as hex only for types
 * 1 and 2, and the raw record can be attached separately for hex output.
 */
package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.ble.HexString;
import com.garvatec.convert.RkField;

public class UeUDID {

    @RkField(length = 1, position = 0)
    private byte type;

    @RkField(length = 12, position = 1)
    private byte[] udidBytes;

    private byte[] originBytes;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getUdid() {
        // Types 1 and 2 give the same hex text. Any other type, or an unfilled id, gives "".
        if (udidBytes != null) {
            if (getType() == 1) {
                return HexString.bytesToHex(udidBytes);
            } else if (getType() == 2) {
                return HexString.bytesToHex(udidBytes);
            }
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
}
