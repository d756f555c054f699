package com.dalbetia.rkserverapi.po;

import io.realm.RealmObject;

/**
 * One point: time "yyyy-MM-dd HH:mm:ss" and the energy used, as text.
 */
public class TodayPowers extends RealmObject {
    private String time;
    private String electricity;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getElectricity() {
        return electricity;
    }

    public void setElectricity(String electricity) {
        this.electricity = electricity;
    }
}
