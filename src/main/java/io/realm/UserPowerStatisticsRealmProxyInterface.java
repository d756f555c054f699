/*
 * Links a String userId to a RealmList of PowerStatistics entries through get/set accessor pairs.
 */
package io.realm;

import com.dalbetia.rkserverapi.model.PowerStatistics;

public interface UserPowerStatisticsRealmProxyInterface {
    public RealmList<PowerStatistics> realmGet$mPowerStatistics();
    public String realmGet$userId();
    public void realmSet$mPowerStatistics(RealmList<PowerStatistics> value);
    public void realmSet$userId(String value);
}
