/*
 * Keeps a day and its mileage as text, so callers parse miles themselves; null or non-numeric
 * values pass through unchanged.
 */
package com.dalbetia.rkserverapi.model;

/**
 * Mileage of one day ("yyyy-MM-dd").
 */
public class RideMilesStatistic {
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
