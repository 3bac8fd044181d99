/*
 * Holds one option row and passes it between components as a Parcel. writeToParcel writes six
 * strings, one int and a three-element boolean array, and any reader must take them back in
 * exactly that order.
 */
package com.evvalio.apps.processcenter.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A comment option of a user task (UserTaskActivity, the comment dialog): its value (id) is
 * saved as the commentOption, its name is shown, and completed marks the preset choice. The
 * Parcel order is UserTaskCreator's.
 */
public class UserTask implements Parcelable {

	public static final Creator<UserTask> CREATOR = new UserTaskCreator();

	String id;
	String name;
	String title;
	String createTime;
	String status;
	String url;
	int priority;
	boolean read;
	boolean urgent;
	boolean completed;

	public String getName() {
		return name;
	}

	public String getCommentOption() {
		return id;
	}

	public boolean isSelected() {
		return completed;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(title);
		dest.writeString(createTime);
		dest.writeString(status);
		dest.writeString(url);
		dest.writeInt(priority);
		// The three flags travel as one array in the order read, urgent, completed. Adding a flag
		// changes the array length the reader expects.
		dest.writeBooleanArray(new boolean[]{read, urgent, completed});
	}
}
