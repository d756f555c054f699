/*
 * Same two text fields as RideSpeedStatistic, a day and a speed; callers parse speed themselves,
 * and either value may be null.
 */
package com.dalbetia.rkserverapi.model;

/**
 * Average speed of one day ("yyyy-MM-dd"), as text.
 */
public class SpeedStatistics {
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
