package com.evvalio.apps.calendar.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One armed reminder: the schedule id and title, and serid, the request code of its alarm and the
 * id of its notification (unique per bean, so that each schedule has its own alarm).
 */
public class AlarmBean implements Parcelable {
    private static int next = (int) (System.currentTimeMillis() % 100000);

    public String id;
    public String title;
    public int serid;

    public AlarmBean() {
        serid = nextSerid();
    }

    private static synchronized int nextSerid() {
        return ++next;
    }

    protected AlarmBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        serid = in.readInt();
    }

    public static final Creator<AlarmBean> CREATOR = new Creator<AlarmBean>() {
        @Override
        public AlarmBean createFromParcel(Parcel in) {
            return new AlarmBean(in);
        }

        @Override
        public AlarmBean[] newArray(int size) {
            return new AlarmBean[size];
        }
    };

    public void setId(String id) {
        this.id = id;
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
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(serid);
    }
}
