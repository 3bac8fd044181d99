/*
 * Lists four calendar-sharing categories and lets each be parceled as its ordinal, so reordering
 * the constants changes what stored or in-flight parcels decode to.
 */
package com.evvalio.apps.calendar.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 日历分享类型
 */
public enum MemberType implements Parcelable {
    TYPE_MYSELF,
    TYPE_MYFOCUS,
    TYPE_MYDEPT,
    TYPE_MYLEADER;

    public static final Parcelable.Creator<MemberType> CREATOR = new Parcelable.Creator<MemberType>() {
        @Override
        public MemberType createFromParcel(Parcel source) {
            // Indexes values() with the read int; a value outside 0 to 3 throws.
            return MemberType.values()[source.readInt()];
        }

        @Override
        public MemberType[] newArray(int size) {
            return new MemberType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
