package com.dalbetia.rkserverapi.model;

/**
 * A rental order; endTime is "yyyy-MM-dd HH:mm:ss".
 */
public class Order {
    private String endTime;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
