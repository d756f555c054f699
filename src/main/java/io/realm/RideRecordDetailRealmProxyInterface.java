package io.realm;

/**
 * Accessors of the RideRecordDetail fields; a managed Realm proxy would override them.
 */
public interface RideRecordDetailRealmProxyInterface {
    public double realmGet$lat();
    public double realmGet$lon();
    public int realmGet$speed();
    public String realmGet$time();
    public void realmSet$lat(double value);
    public void realmSet$lon(double value);
    public void realmSet$speed(int value);
    public void realmSet$time(String value);
}
