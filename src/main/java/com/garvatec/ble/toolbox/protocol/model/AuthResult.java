/*
 * Holds the device's reply to an auth request. An RkField converter fills result and address from
 * the reply bytes, and the remaining fields are set afterwards by the caller. error() builds a
 * failure result for handshakes that have no usable reply. The getters turn the result code into a
 * success flag and a description, and the address bytes into a colon-separated MAC string.
 */
package com.garvatec.ble.toolbox.protocol.model;

import com.garvatec.ble.HexString;
import com.garvatec.convert.RkField;

import java.util.Locale;

public class AuthResult {

    @RkField(length = 1, position = 0)
    private int result;

    @RkField(length = 6, position = 1)
    private byte[] address;

    private boolean success;

    private byte[] authCode;//  鉴权码

    private String authCodeStr;//  鉴权码

    private String connectedDeviceAddress;//  连接的信物mac地址

    /**
     * The MAC has its colons stripped before hex parsing, so "AA:BB:CC:DD:EE:FF" becomes 6 bytes.
     * Result 1 makes isSuccess false.
     */
    public static AuthResult error(String macAddress, byte[] authCode) {
        AuthResult mAuthResult = new AuthResult();
        mAuthResult.address = HexString.hexToBytes(macAddress.replace(":", ""));
        mAuthResult.result = 1;
        mAuthResult.authCode = authCode;
        return mAuthResult;
    }

    /**
     * success is recomputed from result on every call, so a value stored through setSuccess is
     * overwritten here.
     */
    public boolean isSuccess() {
        if (result == 0) {
            success = true;
        } else {
            success = false;
        }
        return success;
    }

    public byte[] getAuthCode() {
        return authCode;
    }

    public void setAuthCode(byte[] authCode) {
        this.authCode = authCode;
    }

    public String getAuthCodeStr() {
        return authCodeStr;
    }

    public void setAuthCodeStr(String authCodeStr) {
        this.authCodeStr = authCodeStr;
    }

    public String getConnectedDeviceAddress() {
        return connectedDeviceAddress;
    }

    public void setConnectedDeviceAddress(String connectedDeviceAddress) {
        this.connectedDeviceAddress = connectedDeviceAddress;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getResult() {
        return result;
    }

    public String getMacAddress() {
        if (address != null) {
            // %02X on a Byte prints its unsigned value, so the byte -85 prints as AB. An address
            // shorter than 6 bytes throws.
            return String.format(Locale.US, "%02X:%02X:%02X:%02X:%02X:%02X", address[0], address[1], address[2], address[3], address[4], address[5]);
        }
        return "";
    }

    public String getResultDesc() {
        String authResultDesc = "鉴权失败";
        // Codes other than 0 to 3 keep the initial text, which is the same as the text for code 1.
        switch (result) {
            case 0:
                authResultDesc = "鉴权成功";
                break;
            case 1:
                authResultDesc = "鉴权失败";
                break;
            case 2:
                authResultDesc = "EDR连接已存在";
                break;
            case 3:
                authResultDesc = "BLE连接已存在";
                break;
        }
        return authResultDesc;
    }
}
