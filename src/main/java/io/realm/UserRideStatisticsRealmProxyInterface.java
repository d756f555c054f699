/*
 * Links a String userId to a single RideStatistics object, not a list, through get/set accessor
 * pairs.
 */
package io.realm;

import com.dalbetia.rkserverapi.po.RideStatistics;

public interface UserRideStatisticsRealmProxyInterface {
    public RideStatistics realmGet$rideStatistics();
    public String realmGet$userId();
    public void realmSet$rideStatistics(RideStatistics value);
    public void realmSet$userId(String value);
}
