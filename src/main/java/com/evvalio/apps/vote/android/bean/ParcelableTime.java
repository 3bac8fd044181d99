/*
 * Wraps a millisecond timestamp so it can travel in a Parcel, keeping a Date built from it. Only
 * the long is written, and createFromParcel reads it back through setTime, which rebuilds the
 * Date, so after unparceling date matches time.
 */
package com.evvalio.apps.vote.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ParcelableTime implements Parcelable{

	public static final Parcelable.Creator<ParcelableTime> CREATOR = new Parcelable.Creator<ParcelableTime>() {
		public ParcelableTime createFromParcel(Parcel in) {
			ParcelableTime timeBean = new ParcelableTime();
			timeBean.setTime(in.readLong());
			return timeBean;
		}

		public ParcelableTime[] newArray(int size) {
			return new ParcelableTime[size];
		}
	};

	private long time;
	private Date date;
	public Date getDate() {
		return date;
	}

	public long getTime() {
		return time;
	}

	/**
	 * Leaves time untouched, so a Date set here is lost once the object is parceled.
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	public void setTime(long time) {
		this.time = time;
		this.date = new Date(this.time);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.time);
		
	}

}
