/*
 * A named monitoring item with a status code, made Parcelable so it can travel in Android Intents
 * and Bundles. writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.fennonor.car.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Fault implements Parcelable {
    private String name;
    private int fault;  //故障//0：正常  1：报警  2：未知


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFault() {
        return fault;
    }

    public void setFault(int fault) {
        this.fault = fault;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name-then-fault order must match the reads in the Parcel constructor; if either side
        // is swapped, the data is read wrongly.
        dest.writeString(this.name);
        dest.writeInt(this.fault);
    }

    public Fault() {
    }

    protected Fault(Parcel in) {
        this.name = in.readString();
        this.fault = in.readInt();
    }

    public static final Parcelable.Creator<Fault> CREATOR = new Parcelable.Creator<Fault>() {
        @Override
        public Fault createFromParcel(Parcel source) {
            return new Fault(source);
        }

        @Override
        public Fault[] newArray(int size) {
            return new Fault[size];
        }
    };


    /**
     * Named values for the fault field; setFault accepts any int, so values outside 0 to 2 are not
     * rejected.
     */
    public static final int NO_FAULT = 0;
    public static final int HAVE_FAULT = 1;
    public static final int UN_KNOWN = 2;
}
