/*
 * Holds one user's identity and display details as six strings. An instance is built empty, from a
 * ContactBean through copyContactBeanToShare, or from a Parcel. writeToParcel and the Parcel
 * constructor handle the six strings in one fixed order that must match on both sides, because
 * Schedule embeds these records in its own parcels with writeTypedList and rebuilds them with this
 * class's CREATOR. Every field is a String, so Java serialization needs no extra handling.
 */
package com.evvalio.apps.calendar.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvalio.apps.calendar.android.util.StringUtil;

import java.io.Serializable;

public class shareToUser implements Parcelable,Serializable {
    private String userId;
    private String userName;
    private String userPhoto;
    private String photoUrl;
    private String departmentName;
    private String positionName;

    /**
     * Copies five fields straight from the contact and sets photoUrl to whatever
     * StringUtil.imageUrlFormat returns for the whole contact, so userPhoto and photoUrl can
     * differ. A null contact throws NullPointerException at the first getter call.
     */
    public static shareToUser copyContactBeanToShare(ContactBean user){
        shareToUser shareToUser = new shareToUser();
        shareToUser.setUserId(user.getUserId());
        shareToUser.setUserName(user.getUserName());
        shareToUser.setUserPhoto(user.getUserPhoto());
        shareToUser.setPhotoUrl(StringUtil.imageUrlFormat(user));
        shareToUser.setDepartmentName(user.getDepartmentName());
        shareToUser.setPositionName(user.getPositionName());
        return shareToUser;
    }

    /**
     * Leaves all six fields null; copyContactBeanToShare fills them afterwards through the
     * setters.
     */
    public shareToUser() {
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }


    /**
     * Schedule's Parcel constructor passes this to createTypedArrayList to rebuild each
     * shared-user element.
     */
    public static final Creator<shareToUser> CREATOR = new Creator<shareToUser>() {
        @Override
        public shareToUser createFromParcel(Parcel in) {
            return new shareToUser(in);
        }

        @Override
        public shareToUser[] newArray(int size) {
            return new shareToUser[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor below. A null string is written as a
        // null marker and read back as null.
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userPhoto);
        dest.writeString(this.photoUrl);
        dest.writeString(this.departmentName);
        dest.writeString(this.positionName);
    }

    /**
     * Reads the six strings back in writeToParcel's order; reordering either method alone would
     * swap values between fields.
     */
    protected shareToUser(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.userPhoto = in.readString();
        this.photoUrl = in.readString();
        this.departmentName = in.readString();
        this.positionName = in.readString();
    }

}
