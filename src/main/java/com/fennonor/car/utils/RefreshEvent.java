package com.fennonor.car.utils;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.fennonor.car.model.DrivingRecord;

/**
 * A reverse-geocoding job for a ride's start (type 1) or end (type 2) point: the GPS coordinates
 * as text, the ride and the view that shows the address. All jobs rank the same, so the queue
 * takes them first in, first out.
 */
public class RefreshEvent implements Comparable<RefreshEvent> {
    private int type;
    private String lat;
    private String lon;
    private TextView tv;
    private DrivingRecord item;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public TextView getTv() {
        return tv;
    }

    public void setTv(TextView tv) {
        this.tv = tv;
    }

    public DrivingRecord getItem() {
        return item;
    }

    public void setItem(DrivingRecord item) {
        this.item = item;
    }

    @Override
    public int compareTo(@NonNull RefreshEvent other) {
        return 0;
    }
}
