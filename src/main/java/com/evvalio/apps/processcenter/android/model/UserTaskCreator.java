/*
 * Rebuilds a UserTask from a Parcel: six strings (id, name, title, createTime, status, url),
 * priority as an int, then read, urgent and completed from one three-element boolean array, in
 * that order. Whatever writes the parcel has to use the same layout.
 */
package com.evvalio.apps.processcenter.android.model;

import android.os.Parcel;
import android.os.Parcelable;

class UserTaskCreator implements Parcelable.Creator<UserTask> {

	@Override
	public UserTask createFromParcel(Parcel source) {
		UserTask userTask = new UserTask();
		userTask.id = source.readString();
		userTask.name = source.readString();
		userTask.title = source.readString();
		userTask.createTime = source.readString();
		userTask.status = source.readString();
		userTask.url = source.readString();
		userTask.priority = source.readInt();
		boolean[] booleans = new boolean[3];
		source.readBooleanArray(booleans);
		userTask.read = booleans[0];
		userTask.urgent = booleans[1];
		userTask.completed = booleans[2];
		return userTask;
	}

	@Override
	public UserTask[] newArray(int size) {
		return new UserTask[size];
	}

}
