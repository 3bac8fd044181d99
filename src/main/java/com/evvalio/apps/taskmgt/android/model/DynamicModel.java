/*
 * Holds a user's name, id and icon URL, a task's id, name and priority, a project's id and name,
 * an int type and a time string, and moves them through a Parcel. writeToParcel and the private
 * Parcel constructor handle these ten fields in one fixed order that mixes ints and strings.
 * CREATOR calls that constructor, while the public no-arg constructor serves code that fills the
 * fields through setters.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicModel implements Parcelable {

	/**
	 * Hands each parcel to the private constructor; DynamicTimes uses this CREATOR to rebuild its
	 * list with readTypedList.
	 */
	public static final Creator<DynamicModel> CREATOR = new Creator<DynamicModel>() {
		@Override
		public DynamicModel createFromParcel(Parcel parcel) {
			return new DynamicModel(parcel);
		}

		@Override
		public DynamicModel[] newArray(int size) {
			return new DynamicModel[size];
		}
	};

	private String dynamicProjectId;
	private String dynamicProjectName;
	private String dynamicTaskID;
	private String dynamicTaskName;
	/**
	 * Stored as an int, unlike the other task fields, and defaults to 0.
	 */
	private int dynamicTaskPriority;
	private String dynamicTime;
	private int dynamicType;
	private String dynamicUserIconUrl;
	private String dynamicUserId;
	private String dynamicUserName;

	public String getDynamicProjectId() {
		return dynamicProjectId;
	}

	public String getDynamicProjectName() {
		return dynamicProjectName;
	}

	public String getDynamicTaskID() {
		return dynamicTaskID;
	}

	public String getDynamicTaskName() {
		return dynamicTaskName;
	}

	public int getDynamicTaskPriority() {
		return dynamicTaskPriority;
	}

	public String getDynamicTime() {
		return dynamicTime;
	}

	public int getDynamicType() {
		return dynamicType;
	}

	public String getDynamicUserIconUrl() {
		return dynamicUserIconUrl;
	}

	public String getDynamicUserId() {
		return dynamicUserId;
	}

	public String getDynamicUserName() {
		return dynamicUserName;
	}

	public void setDynamicProjectId(String dynamicProjectId) {
		this.dynamicProjectId = dynamicProjectId;
	}

	public void setDynamicProjectName(String dynamicProjectName) {
		this.dynamicProjectName = dynamicProjectName;
	}

	public void setDynamicTaskID(String dynamicTaskID) {
		this.dynamicTaskID = dynamicTaskID;
	}

	public void setDynamicTaskName(String dynamicTaskName) {
		this.dynamicTaskName = dynamicTaskName;
	}

	public void setDynamicTaskPriority(int dynamicTaskPriority) {
		this.dynamicTaskPriority = dynamicTaskPriority;
	}

	public void setDynamicTime(String dynamicTime) {
		this.dynamicTime = dynamicTime;
	}

	public void setDynamicType(int dynamicType) {
		this.dynamicType = dynamicType;
	}

	public void setDynamicUserIconUrl(String dynamicUserIconUrl) {
		this.dynamicUserIconUrl = dynamicUserIconUrl;
	}

	public void setDynamicUserId(String dynamicUserId) {
		this.dynamicUserId = dynamicUserId;
	}

	public void setDynamicUserName(String dynamicUserName) {
		this.dynamicUserName = dynamicUserName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// Writes dynamicType as an int first and dynamicTaskPriority as an int in the middle. The
		// constructor must read int, strings, int, strings at the same positions, since reading a
		// string where an int was written would misalign every value after it.
		parcel.writeInt(dynamicType);
		parcel.writeString(dynamicUserName);
		parcel.writeString(dynamicUserIconUrl);
		parcel.writeString(dynamicUserId);

		parcel.writeString(dynamicTaskID);
		parcel.writeString(dynamicTaskName);
		parcel.writeInt(dynamicTaskPriority);
		parcel.writeString(dynamicProjectId);
		parcel.writeString(dynamicProjectName);

		parcel.writeString(dynamicTime);
	}

	public DynamicModel() {
	}

	/**
	 * Reads fields in the exact order writeToParcel wrote them: type, the three user strings, task
	 * ID and name, priority, project id and name, then time.
	 */
	private DynamicModel(Parcel parcel) {
		dynamicType = parcel.readInt();
		dynamicUserName = parcel.readString();
		dynamicUserIconUrl = parcel.readString();
		dynamicUserId = parcel.readString();

		dynamicTaskID = parcel.readString();
		dynamicTaskName = parcel.readString();
		dynamicTaskPriority = parcel.readInt();
		dynamicProjectId = parcel.readString();
		dynamicProjectName = parcel.readString();

		dynamicTime = parcel.readString();
	}

}
