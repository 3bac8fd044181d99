package com.evvalio.apps.processcenter.android.model;

import android.os.Parcel;
import android.os.Parcelable;

class TodoTaskCreator implements Parcelable.Creator<TodoTask> {

	@Override
	public TodoTask createFromParcel(Parcel source) {

		TodoTask todoTask = new TodoTask();
		todoTask.setTaskId(source.readString());
		todoTask.setInstanceId(source.readString());
		todoTask.setTitle(source.readString());
		todoTask.setCreateTime(source.readString());
		todoTask.setProcessName(source.readString());
		todoTask.setTaskType(source.readString());
		boolean[] read = new boolean[1];
		source.readBooleanArray(read);
		todoTask.setRead(read[0]);
		todoTask.setStatus(source.readString());
		todoTask.setPriority(source.readString());
		todoTask.setAttachments(source.createStringArray());
		// Never null here, because Task writes a null owner as an empty string.
		todoTask.setOwnerName(source.readString());
		todoTask.setDueDate(source.readString());
		boolean[] urgent = new boolean[1];
		source.readBooleanArray(urgent);
		todoTask.setUrgent(urgent[0]);
		todoTask.setSender(source.readString());
		todoTask.setReceiver(source.readString());
		todoTask.setRemark(source.readString());
		// One-element array, matching the single pinned value written last.
		boolean[] pinned = new boolean[1];
		source.readBooleanArray(pinned);
		todoTask.setPinned(pinned[0]);
		return todoTask;
	}

	@Override
	public TodoTask[] newArray(int size) {
		return new TodoTask[size];
	}

}
