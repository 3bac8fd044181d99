/*
 * Groups a list of DynamicModel entries under one publishTime string and parcels both.
 * writeToParcel writes the time first and then the list with writeTypedList, and the Parcel
 * constructor reads them back in that order.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DynamicTimes implements Parcelable {

	public static final Creator<DynamicTimes> CREATOR = new Creator<DynamicTimes>() {
		@Override
		public DynamicTimes createFromParcel(Parcel parcel) {
			return new DynamicTimes(parcel);
		}

		@Override
		public DynamicTimes[] newArray(int size) {
			return new DynamicTimes[size];
		}
	};

	/**
	 * Starts as an empty ArrayList, so a new object and the Parcel constructor both have a list to
	 * fill; setDynamicList replaces this with whatever reference is passed.
	 */
	private List<DynamicModel> dynamicList = new ArrayList<>();
	private String publishTime;

	public List<DynamicModel> getDynamicList() {
		return dynamicList;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setDynamicList(List<DynamicModel> dynamicList) {
		this.dynamicList = dynamicList;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeString(publishTime);
		parcel.writeTypedList(dynamicList);
	}

	public DynamicTimes() {
	}

	private DynamicTimes(Parcel parcel) {
		this();
		publishTime = parcel.readString();
		// Fills the list created by the field initialiser, building each entry with
		// DynamicModel.CREATOR.
		parcel.readTypedList(dynamicList, DynamicModel.CREATOR);
	}

}
