package io.realm;

/**
 * Accessors of the PowerStatistics fields; a managed Realm proxy would override them.
 */
public interface PowerStatisticsRealmProxyInterface {
    public String realmGet$power();
    public String realmGet$time();
    public void realmSet$power(String value);
    public void realmSet$time(String value);
}
