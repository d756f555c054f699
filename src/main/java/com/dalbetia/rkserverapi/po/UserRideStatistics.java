/*
 * Realm row pairing a user id with one RideStatistics link; setting a new one replaces the link,
 * and a null link means no totals are stored.
 */
package com.dalbetia.rkserverapi.po;

import io.realm.RealmObject;

/**
 * One user id with that user's totals.
 */
public class UserRideStatistics extends RealmObject {
    private String userId;
    private RideStatistics rideStatistics;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RideStatistics getRideStatistics() {
        return rideStatistics;
    }

    public void setRideStatistics(RideStatistics rideStatistics) {
        this.rideStatistics = rideStatistics;
    }
}
