/*
 * Carries one day's ride totals as three strings. No units or number format are enforced, so
 * callers must parse them and handle null for any field never set.
 */
package com.dalbetia.rkserverapi.model;

/**
 * 描述：骑行记录当天统计，里程数，总用时，平均速度
 */
public class RideDayStatistic {
    private String dayTotalMiles;
    private String dayTotalTime;
    /**
     * Stored on its own rather than computed from the other two fields, so nothing here keeps it
     * consistent with miles divided by time.
     */
    private String dayAverageSpeed;

    public String getDayTotalMiles() {
        return dayTotalMiles;
    }

    public void setDayTotalMiles(String dayTotalMiles) {
        this.dayTotalMiles = dayTotalMiles;
    }

    public String getDayTotalTime() {
        return dayTotalTime;
    }

    public void setDayTotalTime(String dayTotalTime) {
        this.dayTotalTime = dayTotalTime;
    }

    public String getDayAverageSpeed() {
        return dayAverageSpeed;
    }

    public void setDayAverageSpeed(String dayAverageSpeed) {
        this.dayAverageSpeed = dayAverageSpeed;
    }
}
