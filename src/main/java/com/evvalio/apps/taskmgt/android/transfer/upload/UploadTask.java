package com.evvalio.apps.taskmgt.android.transfer.upload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file upload of task management: the local file, the task it belongs to, its kind
 * ("taskfile", "comment" or a personal-drive upload) and its progress. The status values are
 * those of DownloadTask: 2 pending, 4 paused, 8 running, 1 finished, 16 canceled, 32 failed.
 */
public class UploadTask implements Parcelable, java.io.Serializable {

	public static final int STATUS_PENDDING = 2;
	public static final int STATUS_PAUSED = 4;
	public static final int STATUS_RUNNING = 8;
	public static final int STATUS_FINISHED = 1;
	public static final int STATUS_CANCELED = 16;
	public static final int STATUS_ERROR = 32;

	private String id;
	private String name;
	private String url;
	private String type;
	private String taskId;
	private String uploadFilePath;
	private long uploadFinishedSize;
	private long uploadTotalSize;
	private long uploadSpeed;
	private int status;

	public UploadTask() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getUploadFilePath() {
		return uploadFilePath;
	}

	public void setUploadFilePath(String uploadFilePath) {
		this.uploadFilePath = uploadFilePath;
	}

	public long getUploadFinishedSize() {
		return uploadFinishedSize;
	}

	public void setUploadFinishedSize(long uploadFinishedSize) {
		this.uploadFinishedSize = uploadFinishedSize;
	}

	public long getUploadTotalSize() {
		return uploadTotalSize;
	}

	public void setUploadTotalSize(long uploadTotalSize) {
		this.uploadTotalSize = uploadTotalSize;
	}

	public void setUploadSpeed(long uploadSpeed) {
		this.uploadSpeed = uploadSpeed;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UploadTask && id != null && id.equals(((UploadTask) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(url);
		dest.writeString(type);
		dest.writeString(taskId);
		dest.writeString(uploadFilePath);
		dest.writeLong(uploadFinishedSize);
		dest.writeLong(uploadTotalSize);
		dest.writeLong(uploadSpeed);
		dest.writeInt(status);
	}

	protected UploadTask(Parcel in) {
		id = in.readString();
		name = in.readString();
		url = in.readString();
		type = in.readString();
		taskId = in.readString();
		uploadFilePath = in.readString();
		uploadFinishedSize = in.readLong();
		uploadTotalSize = in.readLong();
		uploadSpeed = in.readLong();
		status = in.readInt();
	}

	public static final Creator<UploadTask> CREATOR = new Creator<UploadTask>() {
		@Override
		public UploadTask createFromParcel(Parcel source) {
			return new UploadTask(source);
		}

		@Override
		public UploadTask[] newArray(int size) {
			return new UploadTask[size];
		}
	};
}
