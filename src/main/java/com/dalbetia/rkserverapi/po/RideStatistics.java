/*
 * Realm row holding two sets of three totals, one for the current day (the day prefix) and one
 * across all time, each as unparsed text. UserRideStatistics links one of these rows to a user id.
 */
package com.dalbetia.rkserverapi.po;

import io.realm.RealmObject;

/**
 * Today's and overall time, mileage and energy, kept as the text the server sent.
 */
public class RideStatistics extends RealmObject {
    /**
     * Each day field pairs with the total field of the same measure; because both are text,
     * compare them numerically only after parsing.
     */
    private String dayTotalMiles;
    private String dayTotalPower;
    private String dayTotalTime;
    private String totalMiles;
    private String totalPower;
    /**
     * Same name as the duration field of RideRecord, but here it is the overall total, not one
     * ride's time.
     */
    private String totalTime;

    public String getDayTotalMiles() {
        return dayTotalMiles;
    }

    public void setDayTotalMiles(String dayTotalMiles) {
        this.dayTotalMiles = dayTotalMiles;
    }

    public String getDayTotalPower() {
        return dayTotalPower;
    }

    public void setDayTotalPower(String dayTotalPower) {
        this.dayTotalPower = dayTotalPower;
    }

    public String getDayTotalTime() {
        return dayTotalTime;
    }

    public void setDayTotalTime(String dayTotalTime) {
        this.dayTotalTime = dayTotalTime;
    }

    public String getTotalMiles() {
        return totalMiles;
    }

    public void setTotalMiles(String totalMiles) {
        this.totalMiles = totalMiles;
    }

    public String getTotalPower() {
        return totalPower;
    }

    public void setTotalPower(String totalPower) {
        this.totalPower = totalPower;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }
}
