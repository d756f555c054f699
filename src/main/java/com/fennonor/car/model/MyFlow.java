/*
 * Two yes/no flags, deposit paid and recharged, passed between Android components as a Parcelable.
 * Each flag is written as one byte and read back in the same order.
 */
package com.fennonor.car.model;

import android.os.Parcel;
import android.os.Parcelable;

/****************************************************************************
 *功能说明：消息流水标志位
 **/
public class MyFlow implements Parcelable {
    /**
     * The simple class name, "MyFlow", available for use as a log tag.
     */
    public static final String TAG = MyFlow.class.getSimpleName();

    private boolean payDeposit;
    private boolean recharge;

    public boolean isPayDeposit() {
        return payDeposit;
    }

    public void setPayDeposit(boolean payDeposit) {
        this.payDeposit = payDeposit;
    }

    public boolean isRecharge() {
        return recharge;
    }

    public void setRecharge(boolean recharge) {
        this.recharge = recharge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as 1 or 0; the reader treats any non-zero byte as true, so only 0
        // reads back as false.
        dest.writeByte(this.payDeposit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.recharge ? (byte) 1 : (byte) 0);
    }

    public MyFlow() {
    }

    protected MyFlow(Parcel in) {
        // The reads must follow the write order, payDeposit first; reversing them would swap the
        // two flags.
        this.payDeposit = in.readByte() != 0;
        this.recharge = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MyFlow> CREATOR = new Parcelable.Creator<MyFlow>() {
        @Override
        public MyFlow createFromParcel(Parcel source) {
            return new MyFlow(source);
        }

        @Override
        public MyFlow[] newArray(int size) {
            return new MyFlow[size];
        }
    };
}
