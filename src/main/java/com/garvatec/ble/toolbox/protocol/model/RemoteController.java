/*
 * Maps a 7-byte record to an index byte and a 6-byte MAC. The setter accepts a MAC with colons and
 * stores both the stripped text and the parsed bytes. The getter rebuilds the hex from the bytes,
 * without colons.
 */
package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.ble.HexString;
import com.garvatec.convert.RkField;

public class RemoteController {

    @RkField(length = 1, position = 0)
    private int index;

    @RkField(length = 6, position = 1)
    private byte[] macAddressBytes;

    private String macAddress;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getMacAddress() {
        // Reads from the bytes rather than the stored string, so it also works after the converter
        // has filled macAddressBytes.
        return HexString.bytesToHex(macAddressBytes);
    }

    public void setMacAddress(String macAddress) {
        // "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", and then 6 bytes.
        this.macAddress = macAddress.replace(":", "");
        this.macAddressBytes = HexString.hexToBytes(this.macAddress);
    }

    @Override
    public String toString() {
        return "RemoteController{" +
                "index=" + index +
                ", macAddress='" + getMacAddress() + '\'' +
                '}';
    }
}
