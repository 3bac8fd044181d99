/*
 * Wraps a millisecond timestamp and its Date so the pair can be passed in a Parcel; only the long
 * is written, and reading rebuilds the Date through setTime.
 */
package com.evvalio.apps.notepad.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的序列化
 */
public class ParcelableTime implements Parcelable {
    private long time;
    private Date date;

    public static final Parcelable.Creator<ParcelableTime> CREATOR = new Parcelable.Creator<ParcelableTime>() {
        public ParcelableTime createFromParcel(Parcel in) {
            ParcelableTime parcelableTime = new ParcelableTime();
            parcelableTime.setTime(in.readLong());
            return parcelableTime;
        }

        public ParcelableTime[] newArray(int size) {
            return new ParcelableTime[size];
        }
    };

    public Date getDate() {
        return date;
    }

    public long getTime() {
        return time;
    }

    /**
     * Changes only date and leaves time as it was.
     */
    public void setDate(Date date) {
        this.date = date;
    }


    /**
     * Keeps date in step with the new time.
     */
    public void setTime(long time) {
        this.time = time;
        this.date=new Date(time);
    }

    public String toDateTime() {
        // Requires date to be set through setTime or setDate; formats down to minutes in the
        // default locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(date);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
    }
}
