/*
 * An OperateModel variant that adds an operation name and URL and parcels itself with its own
 * layout.
 */
package com.evvalio.apps.processcenter.android.model;

import android.os.Parcel;

public class OtherOperateModel extends OperateModel {
	/**
	 * Parcel reads of this class go through OtherOperateModelCreator, which expects the
	 * three-string layout below.
	 */
	public static final Creator<OtherOperateModel> CREATOR = new OtherOperateModelCreator();
	String operateName;
	String operateUrl;

	@Override
	public int describeContents() {
		return 0;
	}

	public String getOperateName() {
		return operateName;
	}

	public String getOperateUrl() {
		return operateUrl;
	}

	/**
	 * Writes name, operateName and then operateUrl, in that order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Of the inherited fields only name is written, so id, type and code are null after a
		// round trip.
		dest.writeString(name);
		dest.writeString(operateName);
		dest.writeString(operateUrl);
	}

	public void setOperateName(String operateName) {
		this.operateName = operateName;
	}

	public void setOperateUrl(String operateUrl) {
		this.operateUrl = operateUrl;
	}

}
