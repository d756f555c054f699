/*
 * Realm-stored counterpart of RideMilesStatistic with the same two text fields; UserRideMiles
 * groups a list of these under one user id.
 */
package com.dalbetia.rkserverapi.po;

import io.realm.RealmObject;

/**
 * One day ("yyyy-MM-dd") and its mileage, both text.
 */
public class RideMilesDB extends RealmObject {
    private String time;
    private String miles;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMiles() {
        return miles;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }
}
