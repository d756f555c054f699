/*
 * Links a String userId to a RealmList of RideMilesDB entries through get/set accessor pairs.
 */
package io.realm;

import com.dalbetia.rkserverapi.po.RideMilesDB;

public interface UserRideMilesRealmProxyInterface {
    public RealmList<RideMilesDB> realmGet$rideMilesDBList();
    public String realmGet$userId();
    public void realmSet$rideMilesDBList(RealmList<RideMilesDB> value);
    public void realmSet$userId(String value);
}
