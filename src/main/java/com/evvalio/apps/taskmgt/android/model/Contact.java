/*
 * Represents one directory contact: employee number, name, department, position, phone numbers,
 * email, photo data, online state and a spelling prefix. copyBean builds a Contact from a
 * ContactBean. It turns the bean's string values for online state and photo timestamp into a
 * boolean and a long, and it derives photoUrl through StringUtil. The object is passed between
 * Android components as a Parcelable, and the Parcel constructor mirrors the order of
 * writeToParcel field by field.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvalio.apps.taskmgt.android.util.StringUtil;

public class Contact implements Parcelable {

    private String uniqueId;

    /**
     * 员工号
     */
    private String user;

    /**
     * 姓名
     */
    private String userName;

    /**
     * 部门id
     */
    private String departmentId;

    /**
     * 部门名称
     */
    private String departmentName;

    /**
     * 职位ID
     */
    private String positionNo;

    /**
     * 职位名称
     */
    private String positionName;

    /**
     * 手机号码
     */
    private String mobile;

    /**
     * 公司座机
     */
    private String officeTel;

    /**
     * 邮箱地址
     */
    private String email;

    /**
     * 头像地址
     */
    private String userPhoto;

    /**
     * 是否在线
     **/
    private boolean isOnline;

    private String preSpell;

    /**
     * Stays 0 when the source bean gives no timestamp.
     */
    private long photoLastModified;

    /**
     * 联系人的头像
     */
    private String photoUrl;


    public Contact(){

    }

    /**
     * Copies only the bean values that are not null, so missing ones keep the Contact defaults:
     * null strings, isOnline false and photoLastModified 0. The bean itself must not be null,
     * because its first getter is called without a check.
     */
    public static Contact copyBean(ContactBean bean){
        Contact contact = new Contact();
        if (bean.getUniqueId() != null){
            contact.setUniqueId(bean.getUniqueId());
        }
        // The bean's userId goes into the field named user.
        if (bean.getUserId() != null){
            contact.setUser(bean.getUserId());
        }
        if (bean.getUserName() != null){
            contact.setUserName(bean.getUserName());
        }
        if (bean.getDepartmentId() != null){
            contact.setDepartmentId(bean.getDepartmentId());
        }
        if (bean.getDepartmentName() != null){
            contact.setDepartmentName(bean.getDepartmentName());
        }
        if (bean.getPositionNo() != null){
            contact.setPositionNo(bean.getPositionNo());
        }
        if (bean.getPositionName() != null){
            contact.setPositionName(bean.getPositionName());
        }
        if (bean.getMobile() != null){
            contact.setMobile(bean.getMobile());
        }
        if (bean.getOfficeTel() != null){
            contact.setOfficeTel(bean.getOfficeTel());
        }
        if (bean.getEmail() != null){
            contact.setEmail(bean.getEmail());
        }
        if (bean.getUserPhoto() != null){
            contact.setUserPhoto(bean.getUserPhoto());
            // photoUrl is built from the whole bean by StringUtil.imageUrlFormat, and only inside
            // this branch; without a userPhoto, photoUrl stays null.
            contact.setPhotoUrl(StringUtil.imageUrlFormat(bean));
        }
        if (bean.getIsOnline() != null){
            // Only the exact strings "false" and "true" are recognised; any other value, such as
            // "TRUE" or "1", leaves isOnline at its default of false.
            if (bean.getIsOnline().equals("false")){
                contact.setIsOnline(false);
            }else if (bean.getIsOnline().equals("true")){
                contact.setIsOnline(true);
            }
        }
        if (bean.getPreSpell() != null){
            contact.setPreSpell(bean.getPreSpell());
        }
        if (bean.getPhotoLastModified() != null){
            // A decimal string such as "1500" becomes 1500L; a value that is not a number makes
            // Long.parseLong throw NumberFormatException, which propagates out of copyBean.
            contact.setPhotoLastModified(Long.parseLong(bean.getPhotoLastModified()));
        }
        return contact;
    }


    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOfficeTel() {
        return officeTel;
    }

    public long getPhotoLastModified() {
        return photoLastModified;
    }

    public String getPhotoUrl() {
        return photoUrl;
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

    public String getUser() {
        return user;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public boolean isIsOnline() {
        return isOnline;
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

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOfficeTel(String officeTel) {
        this.officeTel = officeTel;
    }

    public void setPhotoLastModified(long photoLastModified) {
        this.photoLastModified = photoLastModified;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setPositionNo(String positionNo) {
        this.positionNo = positionNo;
    }

    public void setPreSpell(String preSpell) {
        this.preSpell = preSpell;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setUser(String user) {
        this.user = user;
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

    /**
     * Writes eleven strings, the online byte, preSpell, the long timestamp, then photoUrl; the
     * constructor must read them in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uniqueId);
        dest.writeString(this.user);
        dest.writeString(this.userName);
        dest.writeString(this.departmentId);
        dest.writeString(this.departmentName);
        dest.writeString(this.positionNo);
        dest.writeString(this.positionName);
        dest.writeString(this.mobile);
        dest.writeString(this.officeTel);
        dest.writeString(this.email);
        dest.writeString(this.userPhoto);
        // isOnline is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isOnline ? (byte) 1 : (byte) 0);
        dest.writeString(this.preSpell);
        dest.writeLong(this.photoLastModified);
        dest.writeString(this.photoUrl);
    }

    /**
     * Reads each value at the position it was written; for example, the byte read after userPhoto
     * becomes isOnline, with any nonzero value giving true.
     */
    protected Contact(Parcel in) {
        this.uniqueId = in.readString();
        this.user = in.readString();
        this.userName = in.readString();
        this.departmentId = in.readString();
        this.departmentName = in.readString();
        this.positionNo = in.readString();
        this.positionName = in.readString();
        this.mobile = in.readString();
        this.officeTel = in.readString();
        this.email = in.readString();
        this.userPhoto = in.readString();
        this.isOnline = in.readByte() != 0;
        this.preSpell = in.readString();
        this.photoLastModified = in.readLong();
        this.photoUrl = in.readString();
    }

    /**
     * Creator here is Parcelable.Creator, which is visible because the class implements
     * Parcelable; Android uses it to rebuild contacts, and newArray only allocates an array of
     * nulls.
     */
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
