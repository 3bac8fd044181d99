/*
 * Reads the three strings OtherOperateModel.writeToParcel writes, in the same order: name through
 * the inherited setter, then operateName and operateUrl directly.
 */
package com.evvalio.apps.processcenter.android.model;

import android.os.Parcel;
import android.os.Parcelable;

class OtherOperateModelCreator implements Parcelable.Creator<OtherOperateModel> {

	@Override
	public OtherOperateModel createFromParcel(Parcel source) {
		OtherOperateModel model = new OtherOperateModel();
		model.setName(source.readString());
		model.operateName = source.readString();
		model.operateUrl = source.readString();
		return model;
	}

	@Override
	public OtherOperateModel[] newArray(int size) {
		return new OtherOperateModel[size];
	}

}
