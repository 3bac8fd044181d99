/*
 * Holds one reminder entry: the schedule id, title, begin time as a string, an int remind value
 * and an int serid. It can be passed through Android Parcels or Java serialization. The Parcel
 * constructor and writeToParcel share one order of three strings then two ints. CREATOR lets the
 * framework rebuild instances and arrays.
 */
package com.evvalio.apps.calendar.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RemindSchedule implements Parcelable, Serializable {

    private String id;//日程主键

    private String title;//日程标题

    private String beginTime;//日程开始时间

    /**
     * Kept as an int, unlike beginTime, which stays a string in whatever format the caller
     * supplies.
     */
    private int remindTime;//提醒时间值

    /**
     * An int carried alongside the reminder and parceled last.
     */
    private int serid;

    public RemindSchedule() {

    }

    /**
     * Reads id, title and beginTime, then remindTime and serid, matching writeToParcel exactly.
     */
    protected RemindSchedule(Parcel in) {
        id = in.readString();
        title = in.readString();
        beginTime = in.readString();
        remindTime = in.readInt();
        serid = in.readInt();
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getId() {
        return id;
    }

    public int getRemindTime() {
        return remindTime;
    }

    public int getSerid() {
        return serid;
    }

    public String getTitle() {
        return title;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemindTime(int remindTime) {
        this.remindTime = remindTime;
    }

    public void setSerid(int serid) {
        this.serid = serid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.beginTime);
        dest.writeInt(this.remindTime);
        dest.writeInt(this.serid);
    }

    public static final Creator<RemindSchedule> CREATOR = new Creator<RemindSchedule>() {
        @Override
        public RemindSchedule createFromParcel(Parcel in) {
            return new RemindSchedule(in);
        }

        @Override
        public RemindSchedule[] newArray(int size) {
            return new RemindSchedule[size];
        }
    };
}
