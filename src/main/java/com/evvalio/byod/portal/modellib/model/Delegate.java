/*
 * Describes one delegation record: the delegate's id, name, position and department, who applied,
 * the reason, and a begin/end period kept both as long times and as text aliases. It is passed
 * between components as a Parcelable in an order that differs from the field declarations, and the
 * Parcel constructor reads in exactly that write order. Four getters and the writer turn null text
 * into an empty string, so callers of those getters see "" rather than null for those values. A
 * copy read back from a Parcel also holds "" for them.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Delegate implements Parcelable {
    private String id;
    private String delegateUserId;
    private String delegateUserName;
    private String applyUser;
    private String delegateReason;
    private long beginTime;
    private long endTime;
    private String delegateUserPosition;
    private String delegateUserDepartment;
    private String endTimeAlias;

    private String beginTimeAlias;

    public Delegate() {
    }

    public String getApplyUser() {
        return applyUser;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public String getBeginTimeAlias() {
        return beginTimeAlias;
    }

    public String getDelegateReason() {
        // A null field is returned as "", but the field itself still holds null.
        if (delegateReason == null) return "";
        return delegateReason;
    }

    public String getDelegateUserDepartment() {
        if (delegateUserDepartment == null) return "";
        return delegateUserDepartment;
    }

    public String getDelegateUserId() {
        if (delegateUserId == null) return "";
        return delegateUserId;
    }

    /**
     * Unlike the id, position, department and reason getters, this one returns null when the name
     * is unset. Only a Parcel round trip turns a null name into "".
     */
    public String getDelegateUserName() {
        return delegateUserName;
    }

    public String getDelegateUserPosition() {
        if (delegateUserPosition == null) return "";
        return delegateUserPosition;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEndTimeAlias() {
        return endTimeAlias;
    }

    public String getId() {
        return id;
    }

    public void setApplyUser(String applyUser) {
        this.applyUser = applyUser;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setBeginTimeAlias(String beginTimeAlias) {
        this.beginTimeAlias = beginTimeAlias;
    }

    public void setDelegateReason(String delegateReason) {
        this.delegateReason = delegateReason;
    }

    public void setDelegateUserDepartment(String delegateUserDepartment) {
        this.delegateUserDepartment = delegateUserDepartment;
    }

    public void setDelegateUserId(String delegateUserId) {
        this.delegateUserId = delegateUserId;
    }

    public void setDelegateUserName(String delegateUserName) {
        this.delegateUserName = delegateUserName;
    }

    public void setDelegateUserPosition(String delegateUserPosition) {
        this.delegateUserPosition = delegateUserPosition;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEndTimeAlias(String endTimeAlias) {
        this.endTimeAlias = endTimeAlias;
    }

    public void setId(String id) {
        this.id = id;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // TextUtils.isEmpty is true for both null and "", so a null name is written as "" and
        // reads back as "", not null.
        if (TextUtils.isEmpty(delegateUserName)) {
            dest.writeString("");
        } else {
            dest.writeString(this.delegateUserName);
        }
        // applyUser, id and the two aliases are written as they are, so a null value in them
        // survives the round trip.
        dest.writeString(this.applyUser);
        if (TextUtils.isEmpty(delegateUserId)) {
            dest.writeString("");
        } else {
            dest.writeString(this.delegateUserId);
        }
        if (TextUtils.isEmpty(delegateUserPosition)) {
            dest.writeString("");
        } else {
            dest.writeString(this.delegateUserPosition);
        }
        if (TextUtils.isEmpty(delegateUserDepartment)) {
            dest.writeString("");
        } else {
            dest.writeString(this.delegateUserDepartment);
        }
        if (TextUtils.isEmpty(delegateReason)) {
            dest.writeString("");
        } else {
            dest.writeString(this.delegateReason);
        }


        dest.writeString(this.id);
        dest.writeString(this.endTimeAlias);
        // The two times come after id and endTimeAlias but before beginTimeAlias. The constructor
        // must keep this exact sequence, or values shift into the wrong fields.
        dest.writeLong(this.beginTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.beginTimeAlias);
    }

    /**
     * Reads in write order, not declaration order: name, applyUser, userId, position, department,
     * reason, id, endTimeAlias, beginTime, endTime, beginTimeAlias.
     */
    protected Delegate(Parcel in) {
        this.delegateUserName = in.readString();
        this.applyUser = in.readString();
        this.delegateUserId = in.readString();
        this.delegateUserPosition = in.readString();
        this.delegateUserDepartment = in.readString();
        this.delegateReason = in.readString();

        this.id = in.readString();
        this.endTimeAlias = in.readString();
        this.beginTime = in.readLong();
        this.endTime = in.readLong();
        this.beginTimeAlias = in.readString();
    }

    public static final Creator<Delegate> CREATOR = new Creator<Delegate>() {
        @Override
        public Delegate createFromParcel(Parcel source) {
            return new Delegate(source);
        }

        @Override
        public Delegate[] newArray(int size) {
            return new Delegate[size];
        }
    };
}
