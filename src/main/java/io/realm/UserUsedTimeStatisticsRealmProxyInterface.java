/*
 * Links a String userId to a RealmList of UsedTimeStatistics entries, each holding time and
 * totalTime strings.
 */
package io.realm;

import com.dalbetia.rkserverapi.model.UsedTimeStatistics;

public interface UserUsedTimeStatisticsRealmProxyInterface {
    public RealmList<UsedTimeStatistics> realmGet$mUsedTimeStatistics();
    public String realmGet$userId();
    public void realmSet$mUsedTimeStatistics(RealmList<UsedTimeStatistics> value);
    public void realmSet$userId(String value);
}
