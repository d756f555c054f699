/*
 * Keeps a day and its speed as text, so callers parse speed themselves; null or non-numeric values
 * pass through unchanged.
 */
package com.dalbetia.rkserverapi.model;

/**
 * Speed of one day ("yyyy-MM-dd").
 */
public class RideSpeedStatistic {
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
