/*
 * Carries a summary entry for system messages, made of a detail text, a count, a time string and a
 * type, and can cross an Android Parcel. For BaseConversion, getCompareDate returns a new Date for
 * the current moment on each call and isConversionTop always returns false, so no stored field
 * affects either.
 */
package com.evvalio.byod.portal.modellib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class MessageSystem implements BaseConversion {

	private String messageDetail;
	private int messageCount;
	/**
	 * The time is kept as a plain string and is never parsed here.
	 */
	private String messageTime;
	private int msgType;

	public int getMessageCount() {
		return messageCount;
	}

	public String getMessageDetail() {
		return messageDetail;
	}

	public String getMessageTime() {
		return messageTime;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	public void setMessageDetail(String messageDetail) {
		this.messageDetail = messageDetail;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the four fields in the order the Parcel constructor reads them; keep both in step.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.messageDetail);
		dest.writeInt(this.messageCount);
		dest.writeString(this.messageTime);
		dest.writeInt(this.msgType);
	}

	public MessageSystem() {
	}

	protected MessageSystem(Parcel in) {
		this.messageDetail = in.readString();
		this.messageCount = in.readInt();
		this.messageTime = in.readString();
		this.msgType = in.readInt();
	}

	public static final Parcelable.Creator<MessageSystem> CREATOR = new Parcelable.Creator<MessageSystem>() {
		@Override
		public MessageSystem createFromParcel(Parcel source) {
			return new MessageSystem(source);
		}

		@Override
		public MessageSystem[] newArray(int size) {
			return new MessageSystem[size];
		}
	};

	@Override
	public Date getCompareDate() {
		return new Date();
	}

	@Override
	public boolean isConversionTop() {
		return false;
	}
}
