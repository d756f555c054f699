/*
 * Response extending ErrorBaseResp that carries ride totals as six strings, an all-time and a
 * today value for each of time, miles and power.
 */
package com.dalbetia.rkserverapi.resp;

public class TodayRideStatisticsResp extends ErrorBaseResp {
    //总时间&耗电&总里程
    //今天的总时间&耗电&总里程
    private String totalTime;
    /**
     * Each value is a String, so callers must parse it before arithmetic, and a field that was
     * never set reads as null.
     */
    private String dayTotalTime;
    private String totalMiles;
    private String dayTotalMiles;
    private String totalPower;
    private String dayTotalPower;

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getDayTotalTime() {
        return dayTotalTime;
    }

    public void setDayTotalTime(String dayTotalTime) {
        this.dayTotalTime = dayTotalTime;
    }

    /**
     * The accessors are grouped in a different order from the fields, but each getter and setter
     * reads or writes only the field of the same name.
     */
    public String getDayTotalPower() {
        return dayTotalPower;
    }

    public void setDayTotalPower(String dayTotalPower) {
        this.dayTotalPower = dayTotalPower;
    }

    public String getTotalMiles() {
        return totalMiles;
    }

    public void setTotalMiles(String totalMiles) {
        this.totalMiles = totalMiles;
    }

    public String getDayTotalMiles() {
        return dayTotalMiles;
    }

    public void setDayTotalMiles(String dayTotalMiles) {
        this.dayTotalMiles = dayTotalMiles;
    }

    public String getTotalPower() {
        return totalPower;
    }

    public void setTotalPower(String totalPower) {
        this.totalPower = totalPower;
    }
}
