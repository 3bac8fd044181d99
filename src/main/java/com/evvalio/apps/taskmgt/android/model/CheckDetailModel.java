/*
 * Holds one checklist item of a task: timestamps, creator and updater, content, status, child-task
 * fields and a photo address, plus two flags for selection and the action row. It can be passed
 * between Android components through a Parcel and can also go through Java serialization. The
 * Parcel layout is purely positional, so writeToParcel and the Parcel constructor must list the
 * same seventeen fields in the same order with matching types. A new instance starts with null
 * strings, orderIndex 0 and both flags false, and callers fill it through the setters.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 描述：检查项模型
 */
public class CheckDetailModel implements Parcelable,Cloneable,Serializable{
    private String completeTime;
    private String createTime;
    private String createUser;
    private String id;
    /**
     * The only int field; it is written with writeInt and must be read back with readInt at the
     * same position, or every later value shifts.
     */
    private int orderIndex;
    private String taskContent;
    private String taskId;
    private String taskStatus;
    private String updateTime;
    private String updateUser;
    /**
     * Like isMostAction, this flag is written into the Parcel, so a selection made on one screen
     * survives being passed to another.
     */
    private boolean isChecked;  //选中
    private boolean isMostAction;   //操作项
    private String taskChildEndline;
    private String taskChildOpUrl;
    private String taskChildOprator;
    private String userPhoto;   //创建者的照片地址
    private String taskChildUserName;

    /**
     * Leaves every field at its Java default so that callers or parsers can fill it field by field
     * through the setters.
     */
    public CheckDetailModel(){

    }

    public String getCompleteTime() {
        return completeTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getId() {
        return id;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public String getTaskChildEndline() {
        return taskChildEndline;
    }

    public String getTaskChildOpUrl() {
        return taskChildOpUrl;
    }

    public String getTaskChildOprator() {
        return taskChildOprator;
    }

    public String getTaskChildUserName() {
        return taskChildUserName;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isMostAction() {
        return isMostAction;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setIsMostAction(boolean isMostAction) {
        this.isMostAction = isMostAction;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setTaskChildEndline(String taskChildEndline) {
        this.taskChildEndline = taskChildEndline;
    }

    public void setTaskChildOpUrl(String taskChildOpUrl) {
        this.taskChildOpUrl = taskChildOpUrl;
    }

    public void setTaskChildOprator(String taskChildOprator) {
        this.taskChildOprator = taskChildOprator;
    }

    public void setTaskChildUserName(String taskChildUserName) {
        this.taskChildUserName = taskChildUserName;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    /**
     * Returns 0 because the object writes no file descriptors into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all seventeen fields in one fixed order: ten strings with the int orderIndex after
     * id, the two flags, then the five remaining strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.completeTime);
        dest.writeString(this.createTime);
        dest.writeString(this.createUser);
        dest.writeString(this.id);
        dest.writeInt(this.orderIndex);
        dest.writeString(this.taskContent);
        dest.writeString(this.taskId);
        dest.writeString(this.taskStatus);
        dest.writeString(this.updateTime);
        dest.writeString(this.updateUser);
        // Each boolean takes one byte, 1 for true and 0 for false; the constructor reads any
        // nonzero byte back as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMostAction ? (byte) 1 : (byte) 0);
        // These five strings come after the two flag bytes; a new field must go at the same
        // position on both sides, or a string would be read where a byte was written.
        dest.writeString(this.taskChildEndline);
        dest.writeString(this.taskChildOpUrl);
        dest.writeString(this.taskChildOprator);
        dest.writeString(this.userPhoto);
        dest.writeString(this.taskChildUserName);
    }

    /**
     * Rebuilds an item by reading values in exactly the write order; for example, orderIndex is
     * read as the fifth value because it was written fifth, after id.
     */
    protected CheckDetailModel(Parcel in) {
        this.completeTime = in.readString();
        this.createTime = in.readString();
        this.createUser = in.readString();
        this.id = in.readString();
        this.orderIndex = in.readInt();
        this.taskContent = in.readString();
        this.taskId = in.readString();
        this.taskStatus = in.readString();
        this.updateTime = in.readString();
        this.updateUser = in.readString();
        // Turns the stored byte back into a boolean: 1 gives true, 0 gives false.
        this.isChecked = in.readByte() != 0;
        this.isMostAction = in.readByte() != 0;
        this.taskChildEndline = in.readString();
        this.taskChildOpUrl = in.readString();
        this.taskChildOprator = in.readString();
        this.userPhoto = in.readString();
        this.taskChildUserName = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild an item from a Parcel; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<CheckDetailModel> CREATOR = new Parcelable.Creator<CheckDetailModel>() {
        @Override
        public CheckDetailModel createFromParcel(Parcel source) {
            return new CheckDetailModel(source);
        }

        @Override
        public CheckDetailModel[] newArray(int size) {
            return new CheckDetailModel[size];
        }
    };
}
