package com.evvalio.apps.calendar.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A colleague in the calendar's member lists (focus / department / leaders of queryScheduleUsers):
 * name, department, post and photo.
 */
public class Member implements Parcelable {
    private String userId;
    private String userName;
    private String departmentName;
    private String positionName;
    private String photoUrl;

    public Member() {
    }

    protected Member(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        departmentName = in.readString();
        positionName = in.readString();
        photoUrl = in.readString();
    }

    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(departmentName);
        dest.writeString(positionName);
        dest.writeString(photoUrl);
    }
}
