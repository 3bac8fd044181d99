/*
 * Holds four strings describing a participant and supports two forms of transport: Parcelable for
 * intents and bundles, and Serializable for Java serialization. The Parcel path writes user,
 * userName, departmentName and photoUrl in that order, and the protected constructor reads them
 * back the same way.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An insider (participant) of a task, as the server lists it in the task's data (user id, name, department and
 * photo); parsed with TaskModel and kept in the task cache.
 */
public class InsiderPerson implements Parcelable, Serializable {

	private String user;
	private String userName;
	private String departmentName;
	private String photoUrl;

	/**
	 * Leaves every field null until a setter fills it.
	 */
	public InsiderPerson() {
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor. Swapping two writes silently swaps the
		// values on the receiving side.
		dest.writeString(this.user);
		dest.writeString(this.userName);
		dest.writeString(this.departmentName);
		dest.writeString(this.photoUrl);
	}

	/**
	 * Called by CREATOR; the reads mirror writeToParcel one to one.
	 */
	protected InsiderPerson(Parcel in) {
		this.user = in.readString();
		this.userName = in.readString();
		this.departmentName = in.readString();
		this.photoUrl = in.readString();
	}

	public static final Creator<InsiderPerson> CREATOR = new Creator<InsiderPerson>() {
		@Override
		public InsiderPerson createFromParcel(Parcel source) {
			return new InsiderPerson(source);
		}

		@Override
		public InsiderPerson[] newArray(int size) {
			return new InsiderPerson[size];
		}
	};
}
