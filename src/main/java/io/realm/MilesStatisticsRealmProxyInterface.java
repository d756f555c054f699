package io.realm;

/**
 * Accessors of the MilesStatistics fields; a managed Realm proxy would override them.
 */
public interface MilesStatisticsRealmProxyInterface {
    public String realmGet$miles();
    public String realmGet$time();
    public void realmSet$miles(String value);
    public void realmSet$time(String value);
}
