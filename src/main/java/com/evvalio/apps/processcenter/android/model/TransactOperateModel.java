/*
 * An OperateModel variant describing a transaction action with its name, URL, code, type, remark,
 * order and three flags, parcelled with its own layout.
 */
package com.evvalio.apps.processcenter.android.model;

import android.os.Parcel;

public class TransactOperateModel extends OperateModel {

	String transactName;
	String transactUrl;
	String transactCode ;
	String transactType;
	String transactRemark;
	int transactOrder;
	boolean requireComment;
	boolean requireSign;
	boolean autoSubmit;

	@Override
	public int describeContents() {
		return 0;
	}

	public String getTransactUrl() {
		return transactUrl;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(transactName);
		dest.writeString(transactUrl);
		dest.writeString(transactCode);
		dest.writeString(transactType);
		dest.writeString(transactRemark);
		dest.writeInt(transactOrder);
		// The three flags share one array in the order requireComment, requireSign, autoSubmit,
		// which TransactOperateModelCreator reads by index. The base model's id, type and code are
		// not written.
		dest.writeBooleanArray(new boolean[] { requireComment, requireSign, autoSubmit });
	}

	public static final Creator<TransactOperateModel> CREATOR = new TransactOperateModelCreator();
}
