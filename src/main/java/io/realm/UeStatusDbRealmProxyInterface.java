/*
 * Declares accessor pairs for a UE status record: address, online flag and location time as
 * Strings, plus an int status.
 */
package io.realm;

public interface UeStatusDbRealmProxyInterface {
    public String realmGet$address();
    /**
     * isOnline is a String while status is an int, so the two are read and compared differently.
     */
    public String realmGet$isOnline();
    public String realmGet$locationTime();
    public int realmGet$status();
    public void realmSet$address(String value);
    public void realmSet$isOnline(String value);
    public void realmSet$locationTime(String value);
    public void realmSet$status(int value);
}
