/*
 * Reads a TransactOperateModel back in the order its writeToParcel uses: name through the
 * inherited setter, five strings, the int order, then the flags.
 */
package com.evvalio.apps.processcenter.android.model;

import android.os.Parcel;
import android.os.Parcelable;

class TransactOperateModelCreator implements Parcelable.Creator<TransactOperateModel> {

	@Override
	public TransactOperateModel createFromParcel(Parcel source) {
		TransactOperateModel model = new TransactOperateModel();
		model.setName(source.readString());
		model.transactName = source.readString();
		model.transactUrl = source.readString();
		model.transactCode = source.readString();
		model.transactType = source.readString();
		model.transactRemark = source.readString();
		model.transactOrder = source.readInt();
		// Length three to match the written array. Index 0 is requireComment, 1 is requireSign and
		// 2 is autoSubmit, so reordering on either side swaps the flags.
		boolean[] booleans = new boolean[3];
		source.readBooleanArray(booleans);
		model.requireComment = booleans[0];
		model.requireSign = booleans[1];
		model.autoSubmit = booleans[2];
		return model;
	}

	@Override
	public TransactOperateModel[] newArray(int size) {
		return new TransactOperateModel[size];
	}

}
