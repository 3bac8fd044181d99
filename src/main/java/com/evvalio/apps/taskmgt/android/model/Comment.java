/*
 * A plain Parcelable bean whose setters fill five string fields. writeToParcel and the Parcel
 * constructor move them in the same order: id, name, imgUrl, time, comment. CREATOR uses that
 * constructor to rebuild instances.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A comment row of the sample task (Task.commentList): who wrote it, when, and the text.
 */
public class Comment implements Parcelable {

	private String id;
	private String name;
	private String imgUrl;
	private String time;
	private String comment;

	/**
	 * Leaves every field null until a setter fills it.
	 */
	public Comment() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor's reads exactly. A field added in only one
		// of the two places shifts every later value without raising an error.
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.imgUrl);
		dest.writeString(this.time);
		dest.writeString(this.comment);
	}

	/**
	 * Reached through CREATOR when the system unparcels a Comment; it reads in the same order
	 * writeToParcel writes.
	 */
	protected Comment(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.imgUrl = in.readString();
		this.time = in.readString();
		this.comment = in.readString();
	}

	public static final Creator<Comment> CREATOR = new Creator<Comment>() {
		@Override
		public Comment createFromParcel(Parcel source) {
			return new Comment(source);
		}

		@Override
		public Comment[] newArray(int size) {
			return new Comment[size];
		}
	};
}
