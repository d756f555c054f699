/*
 * Declares accessor pairs for two String fields, time and totalTime, used as one used-time entry.
 */
package io.realm;

public interface UsedTimeStatisticsRealmProxyInterface {
    public String realmGet$time();
    public String realmGet$totalTime();
    public void realmSet$time(String value);
    public void realmSet$totalTime(String value);
}
