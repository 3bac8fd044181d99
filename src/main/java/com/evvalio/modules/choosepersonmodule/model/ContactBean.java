/*
 * Carries one person through the picker screens as a Parcelable. It holds the address-book
 * strings, the partTime flag and a list of CustomContactItem, with writeToParcel and the Parcel
 * constructor mirroring each other field by field. isFirstBean is set by the list code to show a
 * section title above a row. It is not written to the Parcel, so a bean read back always has it
 * false. StringUtil builds the photo URL from userPhoto and photoLastModified.
 */
package com.evvalio.modules.choosepersonmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A person in the choose-person module (picker screens and their results, "beans" extras): the
 * address book fields, whether the person holds the post part-time, the custom fields, and the
 * flag of the first person row of a list. Same fields as the calendar / taskmgt pickers' beans plus
 * partTime and customInfo.
 */
public class ContactBean implements Parcelable {
    private String departmentId;
    private String departmentName;
    private String email;
    /**
     * Kept as text; ContentSelectAdapter shows the offline icon only for the exact value "false".
     */
    private String isOnline;
    private String mobile;
    private String officeTel;
    /**
     * Appended to "./" photo URLs by StringUtil.imageUrlFormat.
     */
    private String photoLastModified;
    private String positionName;
    private String positionNo;
    /**
     * Never null or empty when assigned through setPreSpell; the Parcel constructor assigns it
     * directly.
     */
    private String preSpell;
    private String uniqueId;
    private String userId;
    private String userName;
    private String userPhoto;
    private boolean partTime;
    /**
     * May be null on a new bean, but after unparcelling it is always a list.
     */
    private List<CustomContactItem> customInfo;
    private boolean isFirstBean;

    public ContactBean() {
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOfficeTel() {
        return officeTel;
    }

    public void setOfficeTel(String officeTel) {
        this.officeTel = officeTel;
    }

    public String getPhotoLastModified() {
        return photoLastModified;
    }

    public void setPhotoLastModified(String photoLastModified) {
        this.photoLastModified = photoLastModified;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionNo() {
        return positionNo;
    }

    public void setPositionNo(String positionNo) {
        this.positionNo = positionNo;
    }

    public String getPreSpell() {
        return preSpell;
    }

    /**
     * An empty spelling is kept as "#", the side index's last letter.
     */
    public void setPreSpell(String preSpell) {
        this.preSpell = preSpell == null || preSpell.isEmpty() ? "#" : preSpell;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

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

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public boolean isPartTime() {
        return partTime;
    }

    public void setPartTime(boolean partTime) {
        this.partTime = partTime;
    }

    public List<CustomContactItem> getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(List<CustomContactItem> customInfo) {
        this.customInfo = customInfo;
    }

    public boolean isFirstBean() {
        return isFirstBean;
    }

    /**
     * Set by the code that builds a list, for the first person row only; ContentSelectAdapter then
     * shows that row's title view.
     */
    public void setFirstBean(boolean firstBean) {
        isFirstBean = firstBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor. Each value is read back by
        // position, so adding or moving a field needs the same change in both places.
        dest.writeString(departmentId);
        dest.writeString(departmentName);
        dest.writeString(email);
        dest.writeString(isOnline);
        dest.writeString(mobile);
        dest.writeString(officeTel);
        dest.writeString(photoLastModified);
        dest.writeString(positionName);
        dest.writeString(positionNo);
        dest.writeString(preSpell);
        dest.writeString(uniqueId);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userPhoto);
        dest.writeByte(partTime ? (byte) 1 : (byte) 0);
        // The list goes last, after the partTime byte; isFirstBean is never written.
        dest.writeTypedList(customInfo);
    }

    protected ContactBean(Parcel in) {
        departmentId = in.readString();
        departmentName = in.readString();
        email = in.readString();
        isOnline = in.readString();
        mobile = in.readString();
        officeTel = in.readString();
        photoLastModified = in.readString();
        positionName = in.readString();
        positionNo = in.readString();
        // Read straight into the field, bypassing setPreSpell, so the written value is restored
        // exactly.
        preSpell = in.readString();
        uniqueId = in.readString();
        userId = in.readString();
        userName = in.readString();
        userPhoto = in.readString();
        partTime = in.readByte() != 0;
        // A fresh list is filled in place, so customInfo is non-null after unparcelling even when
        // it was null when written.
        customInfo = new ArrayList<>();
        in.readTypedList(customInfo, CustomContactItem.CREATOR);
    }

    /**
     * Used by Parcel and intent extras to rebuild beans; newArray lets arrays of beans be
     * unparcelled.
     */
    public static final Parcelable.Creator<ContactBean> CREATOR = new Parcelable.Creator<ContactBean>() {
        @Override
        public ContactBean createFromParcel(Parcel in) {
            return new ContactBean(in);
        }

        @Override
        public ContactBean[] newArray(int size) {
            return new ContactBean[size];
        }
    };
}
