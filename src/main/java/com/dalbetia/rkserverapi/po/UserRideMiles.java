/*
 * Realm row grouping a user's RideMilesDB day entries under the user id; the list keeps insertion
 * order, and the setter swaps the whole list rather than merging entries.
 */
package com.dalbetia.rkserverapi.po;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * One user id with that user's daily mileage.
 */
public class UserRideMiles extends RealmObject {
    private String userId;
    private RealmList<RideMilesDB> rideMilesDBList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RealmList<RideMilesDB> getRideMilesDBList() {
        return rideMilesDBList;
    }

    public void setRideMilesDBList(RealmList<RideMilesDB> rideMilesDBList) {
        this.rideMilesDBList = rideMilesDBList;
    }
}
