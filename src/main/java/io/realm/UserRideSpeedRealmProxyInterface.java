/*
 * Links a String userId to a RealmList of RideSpeedDB entries through get/set accessor pairs.
 */
package io.realm;

import com.dalbetia.rkserverapi.po.RideSpeedDB;

public interface UserRideSpeedRealmProxyInterface {
    public RealmList<RideSpeedDB> realmGet$rideSpeedDBList();
    public String realmGet$userId();
    public void realmSet$rideSpeedDBList(RealmList<RideSpeedDB> value);
    public void realmSet$userId(String value);
}
