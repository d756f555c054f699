/*
 * Realm-stored authorization state for one device, keyed by its MAC address, holding an auth code
 * string and a count of failures.
 */
package com.fennonor.car.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AuthStatus extends RealmObject {
    /**
     * As the Realm primary key, the MAC allows at most one stored AuthStatus per device.
     */
    @PrimaryKey
    private String macAddress;
    private String authCodeStr;
    /**
     * Only a plain value here; nothing in this class resets it or puts a limit on it.
     */
    private int failCount;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getAuthCodeStr() {
        return authCodeStr;
    }

    public void setAuthCodeStr(String authCodeStr) {
        this.authCodeStr = authCodeStr;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    @Override
    public String toString() {
        return "AuthStatus{" +
                "macAddress='" + macAddress + '\'' +
                ", authCodeStr='" + authCodeStr + '\'' +
                '}';
    }
}
