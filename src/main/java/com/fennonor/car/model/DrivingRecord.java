/*
 * Carries one ride-list row and passes it between Android components as a Parcelable. The Parcel
 * constructor reads exactly what writeToParcel writes, in the same order: viewType as an int, then
 * fifteen strings. CREATOR rebuilds rows through that constructor.
 */
package com.fennonor.car.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the ride list: a day header (view type 1), a ride (2), the end of a day's group (3) or
 * the footer (4). Numbers and times are kept as the text the server gave.
 */
public class DrivingRecord implements Parcelable {
    /**
     * Picks the row layout, 1 to 4 as in the class comment; nothing here checks which other fields
     * a given type fills, so readers must allow for nulls.
     */
    private int viewType;
    private String time;
    private String ueSn;
    private String startAddress;
    private String endAddress;
    /**
     * Coordinates stay text, so whoever draws or geocodes them must parse them and cope with null
     * or non-numeric values.
     */
    private String startLat;
    private String startLon;
    private String endLat;
    private String endLon;
    private String miles;
    private String speed;
    private String maxSpeed;
    private String startTime;
    private String takingTime;
    private String sTime;
    private String eTime;

    /**
     * Rows built in code start with every string null and viewType 0, which is none of the four
     * row types until setViewType is called.
     */
    public DrivingRecord() {
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUeSn() {
        return ueSn;
    }

    public void setUeSn(String ueSn) {
        this.ueSn = ueSn;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLon() {
        return startLon;
    }

    public void setStartLon(String startLon) {
        this.startLon = startLon;
    }

    public String getEndLat() {
        return endLat;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public String getEndLon() {
        return endLon;
    }

    public void setEndLon(String endLon) {
        this.endLon = endLon;
    }

    public String getMiles() {
        return miles;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTakingTime() {
        return takingTime;
    }

    public void setTakingTime(String takingTime) {
        this.takingTime = takingTime;
    }

    /**
     * The getter and setter names keep the field's single lower-case letter after get and set.
     */
    public String getsTime() {
        return sTime;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }

    public String geteTime() {
        return eTime;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    /**
     * Must read the same types in the same order that writeToParcel writes them. A field added to
     * one method and not the other shifts every later field and corrupts the row.
     */
    protected DrivingRecord(Parcel in) {
        viewType = in.readInt();
        time = in.readString();
        ueSn = in.readString();
        startAddress = in.readString();
        endAddress = in.readString();
        startLat = in.readString();
        startLon = in.readString();
        endLat = in.readString();
        endLon = in.readString();
        miles = in.readString();
        speed = in.readString();
        maxSpeed = in.readString();
        startTime = in.readString();
        takingTime = in.readString();
        sTime = in.readString();
        eTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // viewType goes first as an int and the strings follow. writeString accepts null and
        // readString gives it back as null, so unset fields survive the round trip.
        dest.writeInt(viewType);
        dest.writeString(time);
        dest.writeString(ueSn);
        dest.writeString(startAddress);
        dest.writeString(endAddress);
        dest.writeString(startLat);
        dest.writeString(startLon);
        dest.writeString(endLat);
        dest.writeString(endLon);
        dest.writeString(miles);
        dest.writeString(speed);
        dest.writeString(maxSpeed);
        dest.writeString(startTime);
        dest.writeString(takingTime);
        dest.writeString(sTime);
        dest.writeString(eTime);
    }

    @Override
    public int describeContents() {
        // Nothing here writes a file descriptor, so no content flags are set.
        return 0;
    }

    /**
     * Parcelable requires this static field to recreate rows. newArray returns an array of the
     * given size whose slots are all null.
     */
    public static final Creator<DrivingRecord> CREATOR = new Creator<DrivingRecord>() {
        @Override
        public DrivingRecord createFromParcel(Parcel in) {
            return new DrivingRecord(in);
        }

        @Override
        public DrivingRecord[] newArray(int size) {
            return new DrivingRecord[size];
        }
    };
}
