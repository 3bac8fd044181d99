/*
 * Carries one contact's department, position, phone, mail, photo and name data as strings, plus a
 * first-item flag. It can be passed through Android Parcels. The only setter with logic is
 * setPreSpell, which replaces a null or empty value with "#". The parcel writer and CREATOR handle
 * the fourteen string fields in one fixed order. isFirstBean is not part of that order, so a bean
 * rebuilt from a parcel always has it false, and preSpell comes back exactly as written, without
 * the "#" substitution.
 */
package com.evvalio.apps.calendar.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactBean implements Parcelable {
    private String departmentId;
    private String departmentName;
    private String email;
    /**
     * Online state is kept as a String, not a boolean, so callers compare text.
     */
    private String isOnline;
    private String mobile;
    private String officeTel;
    private String photoLastModified;
    private String positionName;
    private String positionNo;
    private String preSpell;
    private String uniqueId;
    private String userId;
    private String userName;
    private String userPhoto;

    /**
     * Set only through setFirstBean and never parceled, so it keeps its value only within the same
     * object.
     */
    private boolean isFirstBean;

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getEmail() {
        return email;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOfficeTel() {
        return officeTel;
    }

    public String getPhotoLastModified() {
        return photoLastModified;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getPositionNo() {
        return positionNo;
    }

    public String getPreSpell() {
        return preSpell;
    }

    public String getUniqueId() {
        return uniqueId;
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

    public boolean isFirstBean() {
        return isFirstBean;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstBean(boolean firstBean) {
        isFirstBean = firstBean;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOfficeTel(String officeTel) {
        this.officeTel = officeTel;
    }

    public void setPhotoLastModified(String photoLastModified) {
        this.photoLastModified = photoLastModified;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setPositionNo(String positionNo) {
        this.positionNo = positionNo;
    }

    /**
     * A null or zero-length argument becomes "#", so later reads through this setter's path never
     * see null or "". For example, setPreSpell("") stores "#", while setPreSpell("z") stores "z"
     * unchanged.
     */
    public void setPreSpell(String preSpell) {
        if (preSpell == null || preSpell.length() < 1) {
            preSpell = "#";
        }
        this.preSpell = preSpell;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.departmentId);
        dest.writeString(this.departmentName);
        dest.writeString(this.email);
        dest.writeString(this.isOnline);
        dest.writeString(this.mobile);
        dest.writeString(this.officeTel);
        dest.writeString(this.photoLastModified);
        dest.writeString(this.positionName);
        dest.writeString(this.positionNo);
        dest.writeString(this.preSpell);
        dest.writeString(this.uniqueId);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userPhoto);
    }

    public ContactBean() {
    }

    /**
     * Rebuilds a bean by assigning fields directly rather than through setters. So setPreSpell's
     * "#" rule is not applied, and a null preSpell stays null.
     */
    public static final Parcelable.Creator<ContactBean> CREATOR = new Parcelable.Creator<ContactBean>() {
        @Override
        public ContactBean createFromParcel(Parcel in) {
            // A fresh bean has isFirstBean false, and nothing read below changes it.
            ContactBean contactBean = new ContactBean();
            contactBean.departmentId = in.readString();
            contactBean.departmentName = in.readString();
            contactBean.email = in.readString();
            contactBean.isOnline = in.readString();
            contactBean.mobile = in.readString();
            contactBean.officeTel = in.readString();
            contactBean.photoLastModified = in.readString();
            contactBean.positionName = in.readString();
            contactBean.positionNo = in.readString();
            contactBean.preSpell = in.readString();
            contactBean.uniqueId = in.readString();
            contactBean.userId = in.readString();
            contactBean.userName = in.readString();
            contactBean.userPhoto = in.readString();
            return contactBean;
        }

        @Override
        public ContactBean[] newArray(int size) {
            return new ContactBean[size];
        }
    };
}
