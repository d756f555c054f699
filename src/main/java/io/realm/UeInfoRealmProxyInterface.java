/*
 * Declares the same seven String accessor pairs as UeInfoDbRealmProxyInterface for a separate
 * UeInfo model. A change to one does not update the other.
 */
package io.realm;

public interface UeInfoRealmProxyInterface {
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
