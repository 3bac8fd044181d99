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
		// Booleans travel as one-element arrays; TaskCreator must read them with arrays of length
		// one at the same positions.
		dest.writeBooleanArray(new boolean[] { read });
		dest.writeString(status);
		dest.writeString(priority);
		dest.writeStringArray(attachments);
		// A null ownerName is written as an empty string, so after a round trip getOwnerName and
		// getOpenState return "" instead of null.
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


	/*
	 * The list parsers name the server's fields; the adapter and the readers keep them in the fields
	 * above: url in taskType, processInstId in processName, begin time in createTime, end time in
	 * dueDate, owner in priority, open state in ownerName, icon in status, corner icons in
	 * attachments, so both sides meet (and the Parcel carries them).
	 */
	String subTitle;
	String ownerDepartment;
	/**
	 * These three are not in the Parcel and come back as null, null and false after unparcelling.
	 */
	boolean EAITask;

	public String getTitle() {
		return title;
	}

	/**
	 * Reads the same field as getTitle; both return whatever setTitle stored.
	 */
	public String getTaskTitle() {
		return title;
	}

	/**
	 * setUrl and setTaskType write the same field, so the later call wins: setTaskType("x") then
	 * setUrl("y") leaves both getters returning "y".
	 */
	public void setUrl(String url) {
		this.taskType = url;
	}

	public String getUrl() {
		return taskType;
	}

	public void setProcessInstId(String processInstId) {
		this.processName = processInstId;
	}

	public String getProcessInstId() {
		return processName;
	}

	public void setBeginTime(String beginTime) {
		this.createTime = beginTime;
	}

	public void setEndTime(String endTime) {
		this.dueDate = endTime;
	}

	public String getEndTime() {
		return dueDate;
	}

	/**
	 * Overwrites priority, so after setOwner, getPriority returns the owner.
	 */
	public void setOwner(String owner) {
		this.priority = owner;
	}

	public String getOwner() {
		return priority;
	}

	public void setOpenState(String openState) {
		this.ownerName = openState;
	}

	public String getOpenState() {
		return ownerName;
	}

	/**
	 * Overwrites status, so getStatus returns the icon URL after this call.
	 */
	public void setIconUrl(String iconUrl) {
		this.status = iconUrl;
	}

	public void setRightCornerIcons(String[] icons) {
		this.attachments = icons;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setOwnerDepartment(String ownerDepartment) {
		this.ownerDepartment = ownerDepartment;
	}

	public void setEAITask(boolean EAITask) {
		this.EAITask = EAITask;
	}
}
