/*
 * Lists four member roles and makes them parcelable by writing only the constant's ordinal.
 * createFromParcel indexes values() with that integer, so TYPE_LEADER, ordinal 3, comes back as
 * values()[3]. Reordering or inserting constants changes what stored ordinals decode to.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum  MemberType implements Parcelable {

    TYPE_ADMIN, TYPE_CREATOR, TYPE_COMMON, TYPE_LEADER;

    //TYPE_ADMIN 知识库管理员
    //TYPE_CREATOR 创建者
    //TYPE_COMMON 普通成员
    //TYPE_LEADER 责任人


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Creator<MemberType> CREATOR = new Creator<MemberType>() {
        @Override
        public MemberType createFromParcel(Parcel source) {
            return MemberType.values()[source.readInt()];
        }

        @Override
        public MemberType[] newArray(int size) {
            return new MemberType[size];
        }
    };
}
