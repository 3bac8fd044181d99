package com.evvalio.apps.processcenter.android.model;

import android.os.Parcel;

/**
 * Task that adds sender, receiver, remark and pinned, written to the parcel after all of the Task
 * fields.
 */
public class TodoTask extends Task {

	private String sender;
	private String receiver;
	private String remark;
	boolean pinned;

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSender() {
		return sender;
	}

	public String getRemark() {
		return remark;
	}

	public boolean isPinned() {
		return pinned;
	}

	public static final Creator<TodoTask> CREATOR = new TodoTaskCreator();

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(sender);
		dest.writeString(receiver);
		dest.writeString(remark);
		dest.writeBooleanArray(new boolean[] { pinned });
	}

	/*
	 * Kept in the fields the readers use: the task instance id in remark (the batch ids), the
	 * activity and process definition ids in sender and receiver, batch completion in urgent.
	 */
	public void setTaskInstId(String taskInstId) {
		setRemark(taskInstId);
	}

	public String getTaskInstId() {
		return remark;
	}

	public void setActivityDefId(String activityDefId) {
		setSender(activityDefId);
	}

	public String getActivityDefId() {
		return sender;
	}

	public void setProcessDefId(String processDefId) {
		setReceiver(processDefId);
	}

	public void setBatchComplete(boolean batchComplete) {
		setUrgent(batchComplete);
	}
}
