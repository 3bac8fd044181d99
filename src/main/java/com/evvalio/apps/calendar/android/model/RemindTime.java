/*
 * Holds two string values and one int value, named time1 to time3, and passes them through Android
 * Parcels in that order. The constructor and writeToParcel must keep the same sequence.
 */
package com.evvalio.apps.calendar.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RemindTime implements Parcelable {

    private String time1;

    private String time2;

    private int time3;

    public RemindTime() {

    }

    /**
     * Strings are read first and the int last, in the order writeToParcel writes them.
     */
    protected RemindTime(Parcel in) {
        this.time1 = in.readString();
        this.time2 = in.readString();
        this.time3 = in.readInt();
    }

    public String getTime1() {
        return time1;
    }

    public String getTime2() {
        return time2;
    }

    public int getTime3() {
        return time3;
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    public void setTime3(int time3) {
        this.time3 = time3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time1);
        dest.writeString(this.time2);
        dest.writeInt(this.time3);
    }

    /**
     * Rebuilds instances through the Parcel constructor and supplies typed arrays for Parcel's
     * array calls.
     */
    public static final Parcelable.Creator<RemindTime> CREATOR = new Parcelable.Creator<RemindTime>() {
        @Override
        public RemindTime createFromParcel(Parcel in) {
            return new RemindTime(in);
        }

        @Override
        public RemindTime[] newArray(int size) {
            return new RemindTime[size];
        }
    };
}
