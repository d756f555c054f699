/*
 * Realm row grouping a user's RideRecordDB rides under the user id; the list keeps insertion
 * order, and the setter swaps the whole list rather than merging rides.
 */
package com.dalbetia.rkserverapi.po;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * One user id with that user's ride records.
 */
public class UserRideRecord extends RealmObject {
    private String userId;
    private RealmList<RideRecordDB> rideRecordDBs;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RealmList<RideRecordDB> getRideRecordDBs() {
        return rideRecordDBs;
    }

    public void setRideRecordDBs(RealmList<RideRecordDB> rideRecordDBs) {
        this.rideRecordDBs = rideRecordDBs;
    }
}
