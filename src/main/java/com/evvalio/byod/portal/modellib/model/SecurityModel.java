/*
 * Carries the outcome of a security check. It holds a password-check flag with its message text,
 * two root-related flags, a root info text and an overall result text. The values are filled
 * through setters and carried across components as a Parcel. The three booleans are written as
 * single bytes between the strings, in a fixed order that the reading constructor repeats.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 安全中心
 */
public class SecurityModel implements Parcelable{
    /**
     * checkPasswordInfo and rootInfo are separate text fields, and nothing in this class ties them
     * to the flags. A flag may be true while its text is null.
     */
    private boolean checkPassword;
    private String checkPasswordInfo;
    private boolean deviceRootable;
    private boolean appRoot;
    private String rootInfo;
    private String resultInfo;

    /**
     * The no-arg form starts with all flags false and all texts null, and it parcels cleanly in
     * that state.
     */
    public SecurityModel() {
    }

    public String getCheckPasswordInfo() {
        return checkPasswordInfo;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public String getRootInfo() {
        return rootInfo;
    }

    public boolean isAppRoot() {
        return appRoot;
    }

    public boolean isCheckPassword() {
        return checkPassword;
    }

    public boolean isDeviceRootable() {
        return deviceRootable;
    }

    public void setAppRoot(boolean appRoot) {
        this.appRoot = appRoot;
    }

    public void setCheckPassword(boolean checkPassword) {
        this.checkPassword = checkPassword;
    }

    public void setCheckPasswordInfo(String checkPasswordInfo) {
        this.checkPasswordInfo = checkPasswordInfo;
    }

    public void setDeviceRootable(boolean deviceRootable) {
        this.deviceRootable = deviceRootable;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    public void setRootInfo(String rootInfo) {
        this.rootInfo = rootInfo;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The field order is checkPassword, checkPasswordInfo, deviceRootable, appRoot, rootInfo,
     * resultInfo. Each boolean is written as 1 or 0 in a byte, and the constructor below must read
     * in this same order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.checkPassword ? (byte) 1 : (byte) 0);
        dest.writeString(this.checkPasswordInfo);
        dest.writeByte(this.deviceRootable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.appRoot ? (byte) 1 : (byte) 0);
        dest.writeString(this.rootInfo);
        dest.writeString(this.resultInfo);
    }

    /**
     * Any non-zero byte reads as true. Moving one byte read among the string reads would misalign
     * everything after it.
     */
    protected SecurityModel(Parcel in) {
        this.checkPassword = in.readByte() != 0;
        this.checkPasswordInfo = in.readString();
        this.deviceRootable = in.readByte() != 0;
        this.appRoot = in.readByte() != 0;
        this.rootInfo = in.readString();
        this.resultInfo = in.readString();
    }

    /**
     * CREATOR lets Parcel rebuild single instances and arrays through the protected constructor.
     */
    public static final Creator<SecurityModel> CREATOR = new Creator<SecurityModel>() {
        @Override public SecurityModel createFromParcel(Parcel source) {
            return new SecurityModel(source);
        }

        @Override public SecurityModel[] newArray(int size) {
            return new SecurityModel[size];
        }
    };
}
