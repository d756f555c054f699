/*
 * Declares get/set accessor pairs for seven String fields of a stored UE record, including two MAC
 * values, a nickname, orderId, photo URL, ueSn and vehicle type id.
 */
package io.realm;

public interface UeInfoDbRealmProxyInterface {
    /**
     * mac and mac2 are separate String columns, each with its own getter and setter.
     */
    public String realmGet$mac();
    public String realmGet$mac2();
    public String realmGet$nickname();
    public String realmGet$orderId();
    public String realmGet$photoUrl();
    public String realmGet$ueSn();
    public String realmGet$vehicleTypeId();
    public void realmSet$mac(String value);
    public void realmSet$mac2(String value);
    public void realmSet$nickname(String value);
    public void realmSet$orderId(String value);
    public void realmSet$photoUrl(String value);
    public void realmSet$ueSn(String value);
    public void realmSet$vehicleTypeId(String value);
}
