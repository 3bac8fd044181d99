/*
 * Rebuilds a plain Task from a Parcel, reading the thirteen values in Task.writeToParcel's order.
 * subTitle, ownerDepartment and EAITask are not read and stay at their defaults.
 */
package com.evvalio.apps.processcenter.android.model;

import android.os.Parcel;
import android.os.Parcelable;

class TaskCreator implements Parcelable.Creator<Task> {

	@Override
	public Task createFromParcel(Parcel source) {
		Task task = new Task();
		task.taskId = source.readString();
		task.instanceId = source.readString();
		task.title = source.readString();
		task.createTime = source.readString();
		task.processName = source.readString();
		task.taskType = source.readString();
		// Read into a one-element array because the writer wrote a one-element array; Android's
		// readBooleanArray expects the two lengths to agree.
		boolean[] read = new boolean[1];
		source.readBooleanArray(read);
		task.read = read[0];
		task.status = source.readString();
		task.priority = source.readString();
		task.attachments = source.createStringArray();
		task.ownerName = source.readString();
		task.dueDate = source.readString();
		boolean[] urgent = new boolean[1];
		source.readBooleanArray(urgent);
		task.urgent = urgent[0];
		return task;
	}

	@Override
	public Task[] newArray(int size) {

		return new Task[size];
	}

}
