/*
 * Realm-stored counterpart of RideSpeedStatistic with the same two text fields; UserRideSpeed
 * groups a list of these under one user id.
 */
package com.dalbetia.rkserverapi.po;

import io.realm.RealmObject;

/**
 * One day ("yyyy-MM-dd") and its speed, both text.
 */
public class RideSpeedDB extends RealmObject {
    private String time;
    private String speed;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
