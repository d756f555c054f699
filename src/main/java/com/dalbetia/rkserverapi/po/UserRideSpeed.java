/*
 * Realm row grouping a user's RideSpeedDB day entries under the user id; the list keeps insertion
 * order, and the setter swaps the whole list rather than merging entries.
 */
package com.dalbetia.rkserverapi.po;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * One user id with that user's daily speeds.
 */
public class UserRideSpeed extends RealmObject {
    private String userId;
    private RealmList<RideSpeedDB> rideSpeedDBList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RealmList<RideSpeedDB> getRideSpeedDBList() {
        return rideSpeedDBList;
    }

    public void setRideSpeedDBList(RealmList<RideSpeedDB> rideSpeedDBList) {
        this.rideSpeedDBList = rideSpeedDBList;
    }
}
