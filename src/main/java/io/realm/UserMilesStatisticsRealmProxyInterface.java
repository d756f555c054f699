/*
 * Links a String userId to a RealmList of MilesStatistics entries through get/set accessor pairs.
 */
package io.realm;

import com.dalbetia.rkserverapi.model.MilesStatistics;

public interface UserMilesStatisticsRealmProxyInterface {
    public RealmList<MilesStatistics> realmGet$mMilesStatistics();
    public String realmGet$userId();
    public void realmSet$mMilesStatistics(RealmList<MilesStatistics> value);
    public void realmSet$userId(String value);
}
