/*
 * Holds one task comment: its text, creator and creation time, image and attachment names, several
 * URLs and the file size. It also carries the upload or download task tied to its attachment, plus
 * a flag for the action row. The object travels between Android components as a Parcelable and can
 * also go through Java serialization, and the two forms do not carry the same fields. The Parcel
 * constructor reads values in exactly the order writeToParcel writes them.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvalio.apps.taskmgt.android.transfer.download.DownloadTask;
import com.evvalio.apps.taskmgt.android.transfer.upload.UploadTask;

import java.io.Serializable;

public class CommentModel implements Parcelable,Cloneable,Serializable {
    private String actAttachmentName;   //图片
    private String attachmentName;  //附件
    private String commentContent;
    private String createTime;
    private String createUser;
    private String id;
    private String taskId;
    private String createUserName;
    private String userPhoto;
    private String photoUrl;
    private String url;
    private String mobileUrl;
    /**
     * The only long field; it is written with writeLong and read back with readLong at the same
     * position.
     */
    private long fileSize;

    /**
     * Unlike downloadTask, this field is not transient, so it is kept by both Java serialization
     * and the Parcel form.
     */
    private UploadTask uploadTask;  //上传任务
    /**
     * transient makes Java serialization skip it, so it is null after deserialization; the Parcel
     * form still writes and reads it.
     */
    private transient DownloadTask downloadTask;  //下载任务
    private boolean isMostAction;   //操作项

    public CommentModel(){

    }

    public String getActAttachmentName() {
        return actAttachmentName;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getId() {
        return id;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTaskId() {
        return taskId;
    }

    public UploadTask getUploadTask() {
        return uploadTask;
    }

    public String getUrl() {
        return url;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public boolean isMostAction() {
        return isMostAction;
    }

    public void setActAttachmentName(String actAttachmentName) {
        this.actAttachmentName = actAttachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsMostAction(boolean isMostAction) {
        this.isMostAction = isMostAction;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUploadTask(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order of writes: twelve strings, fileSize, the upload task, the download task, then the flag
     * byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.actAttachmentName);
        dest.writeString(this.attachmentName);
        dest.writeString(this.commentContent);
        dest.writeString(this.createTime);
        dest.writeString(this.createUser);
        dest.writeString(this.id);
        dest.writeString(this.taskId);
        dest.writeString(this.createUserName);
        dest.writeString(this.userPhoto);
        dest.writeString(this.photoUrl);
        dest.writeString(this.url);
        dest.writeString(this.mobileUrl);
        dest.writeLong(this.fileSize);
        // writeParcelable stores the class name before the object so readParcelable can find its
        // CREATOR; a null task is written as a null marker and is read back as null.
        dest.writeParcelable(this.uploadTask,flags);
        dest.writeParcelable(this.downloadTask,flags);
        // The flag is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isMostAction ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads values back in the write order; the upload task must be read before the download task
     * because both sit at fixed positions.
     */
    protected CommentModel(Parcel in) {
        this.actAttachmentName = in.readString();
        this.attachmentName = in.readString();
        this.commentContent = in.readString();
        this.createTime = in.readString();
        this.createUser = in.readString();
        this.id = in.readString();
        this.taskId = in.readString();
        this.createUserName = in.readString();
        this.userPhoto = in.readString();
        this.photoUrl = in.readString();
        this.url = in.readString();
        this.mobileUrl = in.readString();
        this.fileSize = in.readLong();
        // The class loaders of UploadTask and DownloadTask let the Parcel find those classes when
        // it rebuilds the nested objects.
        this.uploadTask = in.readParcelable(UploadTask.class.getClassLoader());
        this.downloadTask = in.readParcelable(DownloadTask.class.getClassLoader());
        // Any nonzero byte is read back as true.
        this.isMostAction = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild a comment from a Parcel; newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<CommentModel> CREATOR = new Parcelable.Creator<CommentModel>() {
        @Override
        public CommentModel createFromParcel(Parcel source) {
            return new CommentModel(source);
        }

        @Override
        public CommentModel[] newArray(int size) {
            return new CommentModel[size];
        }
    };
}
