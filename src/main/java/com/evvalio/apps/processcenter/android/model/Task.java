package com.evvalio.apps.processcenter.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Task implements Parcelable {

	String taskId;
	String instanceId;
	String title;
	String createTime;
	String processName;
	String taskType;
	boolean read;
	String status;
	String priority;
	String[] attachments;
	String ownerName;
	boolean urgent;
	String dueDate;

	public boolean isUrgent() {
		return urgent;
	}

	public static final Creator<Task> CREATOR = new TaskCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(taskId);
		dest.writeString(instanceId);
		dest.writeString(title);
		dest.writeString(createTime);
		dest.writeString(processName);
		dest.writeString(taskType);
		// Each boolean is written as a one-element array. The reader must pass an array of length
		// 1, because readBooleanArray throws when the lengths differ.
		dest.writeBooleanArray(new boolean[] { read });
		dest.writeString(status);
		dest.writeString(priority);
		// A null array is written as null and comes back null from createStringArray. An empty
		// array comes back empty.
		dest.writeStringArray(attachments);
		// A null ownerName is written as an empty string, so after a round trip it is never null.
		dest.writeString((ownerName == null) ? "" : ownerName);
		dest.writeString(dueDate);
		dest.writeBooleanArray(new boolean[] { urgent });
	}

	public String getStatus() {
		return status;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getPriority() {
		return priority;
	}
	public String getTaskId() {
		return taskId;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String[] getAttachments() {
		return attachments;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDueDate() {
		return dueDate;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public void setUrgent(boolean urgent) {
		this.urgent = urgent;
	}

	public void setAttachments(String[] attachments) {
		this.attachments = attachments;
	}

}
