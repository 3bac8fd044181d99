/*
 * Describes one label by id, name, creator, sort key and source id, all strings, and supports
 * Android parcelling and Java serialization. writeToParcel and the protected Parcel constructor
 * handle the five fields in one order, createUser through sourceId, and CREATOR relies on that
 * order.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LabelModel implements Parcelable,Cloneable,Serializable {

	public LabelModel(){}
	
	private String createUser;
	private String id;
	private String labelName;
	private String sort;
	private String sourceId;
	
	public String getCreateUser() {
		return createUser;
	}
	public String getId() {
		return id;
	}
	public String getLabelName() {
		return labelName;
	}
	public String getSort() {
		return sort;
	}
	public String getSourceId() {
		return sourceId;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.createUser);
		dest.writeString(this.id);
		dest.writeString(this.labelName);
		dest.writeString(this.sort);
		dest.writeString(this.sourceId);
	}

	protected LabelModel(Parcel in) {
		this.createUser = in.readString();
		this.id = in.readString();
		this.labelName = in.readString();
		this.sort = in.readString();
		this.sourceId = in.readString();
	}

	/**
	 * Passes each parcel to the protected constructor; newArray returns an array of nulls.
	 */
	public static final Creator<LabelModel> CREATOR = new Creator<LabelModel>() {
		@Override
		public LabelModel createFromParcel(Parcel source) {
			return new LabelModel(source);
		}

		@Override
		public LabelModel[] newArray(int size) {
			return new LabelModel[size];
		}
	};
}
