/*
 * Holds one project member record as plain string fields with getters and setters, and lets
 * Android pass it between components by flattening those fields into a Parcel. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, because a Parcel carries no
 * field names. CREATOR is the entry point Android calls to rebuild instances and typed arrays.
 * Project and MemberTypes use that same CREATOR to parcel their lists of members.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

@SuppressWarnings("all")
public class Member implements Parcelable, Cloneable, Serializable {

    private String createTime; // 创建时间
    private String createUser; // 创建用户
    private String id; // 成员ID
    private String isCommon; // 是否适用本项目
    private String memberType; // 成员类型
    private String projectId; // 项目ID
    private String updateTime; // 更新时间
    private String updateUser; // 更新用户
    private String userId; // 用户ID
    private String userName; // 用户姓名
    private String userPhoto; // 用户照片
    private String memberTypeName; // 成员类型名称
    private String photoUrl; // 用户头像
    /**
     * Written and read last in the parcel sequence, so any new field must be appended at the end
     * of both writeToParcel and the Parcel constructor to keep the two in step.
     */
    private String deptName;

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getId() {
        return id;
    }

    public String getIsCommon() {
        return isCommon;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getMemberTypeName() {
        return memberTypeName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsCommon(String isCommon) {
        this.isCommon = isCommon;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public void setMemberTypeName(String memberTypeName) {
        this.memberTypeName = memberTypeName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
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
        // No file descriptors or other special objects are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the 14 string fields in a fixed order; null values are allowed because
        // Parcel.writeString records null and readString gives it back.
        dest.writeString(this.createTime);
        dest.writeString(this.createUser);
        dest.writeString(this.id);
        dest.writeString(this.isCommon);
        dest.writeString(this.memberType);
        dest.writeString(this.projectId);
        dest.writeString(this.updateTime);
        dest.writeString(this.updateUser);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userPhoto);
        dest.writeString(this.memberTypeName);
        dest.writeString(this.photoUrl);
        dest.writeString(this.deptName);
    }

    /**
     * Empty constructor for building a member field by field through the setters; every field
     * starts as null.
     */
    public Member() {
    }

    protected Member(Parcel in) {
        // Reads in exactly the order writeToParcel wrote; swapping two lines here would put, say,
        // the user name into the user ID field without any error.
        this.createTime = in.readString();
        this.createUser = in.readString();
        this.id = in.readString();
        this.isCommon = in.readString();
        this.memberType = in.readString();
        this.projectId = in.readString();
        this.updateTime = in.readString();
        this.updateUser = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.userPhoto = in.readString();
        this.memberTypeName = in.readString();
        this.photoUrl = in.readString();
        this.deptName = in.readString();
    }

    /**
     * Android looks up this static field by name to recreate Member objects and arrays from a
     * Parcel. It is also the element creator when lists of members are read with
     * createTypedArrayList.
     */
    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };

}
