package io.realm;

/**
 * Accessors of the RK600Db fields; a managed Realm proxy would override them.
 */
public interface RK600DbRealmProxyInterface {
    public String realmGet$expirationDate();
    public String realmGet$imei();
    public String realmGet$imsi();
    public String realmGet$simPhone();
    public String realmGet$ueSn();
    public String realmGet$ueType();
    public void realmSet$expirationDate(String value);
    public void realmSet$imei(String value);
    public void realmSet$imsi(String value);
    public void realmSet$simPhone(String value);
    public void realmSet$ueSn(String value);
    public void realmSet$ueType(String value);
}
