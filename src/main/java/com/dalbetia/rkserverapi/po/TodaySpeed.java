package com.dalbetia.rkserverapi.po;

import io.realm.RealmObject;

/**
 * One point: time "yyyy-MM-dd HH:mm:ss" and the speed, as text.
 */
public class TodaySpeed extends RealmObject {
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
