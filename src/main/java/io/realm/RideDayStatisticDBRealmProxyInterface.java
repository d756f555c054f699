package io.realm;

/**
 * Accessors of the RideDayStatisticDB fields; a managed Realm proxy would override them.
 */
public interface RideDayStatisticDBRealmProxyInterface {
    public String realmGet$dayAverageSpeed();
    public String realmGet$dayTotalMiles();
    public String realmGet$dayTotalTime();
    public String realmGet$userId();
    public void realmSet$dayAverageSpeed(String value);
    public void realmSet$dayTotalMiles(String value);
    public void realmSet$dayTotalTime(String value);
    public void realmSet$userId(String value);
}
