/*
 * Links a String userId to a RealmList of RideRecordDB entries through get/set accessor pairs.
 */
package io.realm;

import com.dalbetia.rkserverapi.po.RideRecordDB;

public interface UserRideRecordRealmProxyInterface {
    public RealmList<RideRecordDB> realmGet$rideRecordDBs();
    public String realmGet$userId();
    public void realmSet$rideRecordDBs(RealmList<RideRecordDB> value);
    public void realmSet$userId(String value);
}
