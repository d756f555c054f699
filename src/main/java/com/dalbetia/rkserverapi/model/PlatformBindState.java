/*
 * Holds a third-party binding as two Strings, a type and a UID, and implements Parcelable so it
 * can be written into an Android Parcel and rebuilt from it. writeToParcel and the Parcel
 * constructor work as a pair and must handle the same fields in the same order.
 */
package com.dalbetia.rkserverapi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlatformBindState implements Parcelable {

    private String thirdpartType;
    private String thirdpartUID;

    public String getThirdpartType() {
        return thirdpartType;
    }

    public void setThirdpartType(String thirdpartType) {
        this.thirdpartType = thirdpartType;
    }

    public String getThirdpartUID() {
        return thirdpartUID;
    }

    public void setThirdpartUID(String thirdpartUID) {
        this.thirdpartUID = thirdpartUID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type is written before the UID, and the Parcel constructor reads in that order;
        // swapping either side would put the UID into thirdpartType.
        dest.writeString(this.thirdpartType);
        dest.writeString(this.thirdpartUID);
    }

    public PlatformBindState() {
    }

    protected PlatformBindState(Parcel in) {
        this.thirdpartType = in.readString();
        this.thirdpartUID = in.readString();
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild instances, and
     * newArray lets it create typed PlatformBindState arrays.
     */
    public static final Parcelable.Creator<PlatformBindState> CREATOR = new Parcelable.Creator<PlatformBindState>() {
        @Override
        public PlatformBindState createFromParcel(Parcel source) {
            return new PlatformBindState(source);
        }

        @Override
        public PlatformBindState[] newArray(int size) {
            return new PlatformBindState[size];
        }
    };

    @Override
    public String toString() {
        return "PlatformBindState{" +
                "thirdpartType='" + thirdpartType + '\'' +
                ", thirdpartUID='" + thirdpartUID + '\'' +
                '}';
    }
}
