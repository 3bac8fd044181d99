/*
 * Describes one file, including its names, URLs, size, creator, sort key, source id and creation
 * time, together with the UploadTask and DownloadTask objects stored with it. It supports both
 * Android parcelling and Java serialization. writeToParcel and the protected Parcel constructor
 * move eleven strings, a long, two Parcelable tasks and a byte flag in one order. Java
 * serialization leaves out downloadTask because that field is transient.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvalio.apps.taskmgt.android.transfer.download.DownloadTask;
import com.evvalio.apps.taskmgt.android.transfer.upload.UploadTask;

import java.io.Serializable;

public class FileModel implements Parcelable, Cloneable, Serializable {

	public FileModel() {
	}
	private String mobileUrl;
	private String createUser;
	private String fileName;
	private String fileOldName;
	private String id;
	private String sort;
	private String sourceId;
	private String taskName;
	private String url;
	private long   fileSize;
	private String createUserName;
	private String createTime;

	/**
	 * Marked transient, so Java serialization leaves it out and a deserialized copy has it null;
	 * parcelling still writes it with writeParcelable.
	 */
	private transient DownloadTask downloadTask;
	/**
	 * Not transient, so Java serialization of a FileModel also serializes this task object.
	 */
	private UploadTask uploadTask;
	/**
	 * Written to the parcel as a single byte, 1 for true and 0 for false.
	 */
	private boolean isMostAction;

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

	public String getFileName() {
		return fileName;
	}

	public String getFileOldName() {
		return fileOldName;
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

	public String getSort() {
		return sort;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getTaskName() {
		return taskName;
	}

	public UploadTask getUploadTask() {
		return uploadTask;
	}

	public String getUrl() {
		return url;
	}

	public boolean isMostAction() {
		return isMostAction;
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

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileOldName(String fileOldName) {
		this.fileOldName = fileOldName;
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

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public void setUploadTask(UploadTask uploadTask) {
		this.uploadTask = uploadTask;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Delegates each parcel to the protected Parcel constructor; newArray only allocates an array
	 * of nulls.
	 */
	public static final Creator<FileModel> CREATOR = new Creator<FileModel>() {
		@Override
		public FileModel createFromParcel(Parcel source) {
			return new FileModel(source);
		}

		@Override
		public FileModel[] newArray(int size) {
			return new FileModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.createUser);
		dest.writeString(this.fileName);
		dest.writeString(this.fileOldName);
		dest.writeString(this.id);
		dest.writeString(this.sort);
		dest.writeString(this.sourceId);
		dest.writeString(this.url);
		dest.writeString(this.taskName);
		dest.writeString(this.createUserName);
		dest.writeString(this.createTime);
		dest.writeString(this.mobileUrl);
		dest.writeLong(this.fileSize);
		dest.writeParcelable(this.uploadTask, flags);
		dest.writeParcelable(this.downloadTask, flags);
		dest.writeByte(this.isMostAction ? (byte) 1 : (byte) 0);
	}

	protected FileModel(Parcel in) {
		this.createUser = in.readString();
		this.fileName = in.readString();
		this.fileOldName = in.readString();
		this.id = in.readString();
		this.sort = in.readString();
		this.sourceId = in.readString();
		this.url = in.readString();
		this.taskName = in.readString();
		this.createUserName = in.readString();
		this.createTime = in.readString();
		this.mobileUrl = in.readString();
		this.fileSize = in.readLong();
		// Reads each nested task with its own class's class loader so the Parcel can instantiate
		// that type; a task written as null comes back null.
		this.uploadTask = in.readParcelable(UploadTask.class.getClassLoader());
		this.downloadTask = in.readParcelable(DownloadTask.class.getClassLoader());
		// Treats any nonzero byte as true, which matches the 1 or 0 written by writeToParcel.
		this.isMostAction = in.readByte() != 0;
	}
}
