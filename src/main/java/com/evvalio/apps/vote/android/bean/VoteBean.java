/*
 * Carries one vote's summary fields and lets them pass between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor move every field in one fixed sequence, and
 * that sequence is the only format the two share, so they must change together. Most values are
 * kept exactly as set. setEndTime alone transforms its input, replacing a date-time text with the
 * remaining time until it.
 */
package com.evvalio.apps.vote.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class VoteBean implements Parcelable {

	/**
	 * Rebuilds through the private constructor, which assigns fields directly rather than through
	 * setters, so an endTime that is already converted is not parsed a second time.
	 */
	public static final Parcelable.Creator<VoteBean> CREATOR = new Parcelable.Creator<VoteBean>() {
		public VoteBean createFromParcel(Parcel in) {
			return new VoteBean(in);
		}

		public VoteBean[] newArray(int size) {
			return new VoteBean[size];
		}
	};
	private String acList;
	private String anonymous;
	private long createTime;
	private String createUser;
	private String createUserDepartmentName;
	private String createUserName;
	private String endTime;
	private String id;
	private String isAc;
	private String isSocial;
	private String isVote;
	private String memo;
	private String networkId;
	private String quot;
	private String teamId;
	private String updateUser;
	private String voteAc;
	private int voteCounts;
	private String votePostAc;
	private String voteResult;
	private String voteResultAc;
	private String voteStatus;
	private String voteTitle;
	private String voteType;

	public VoteBean() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes: the strings up to voteAc, voteCounts as an
	 * int, the next six strings, then createTime as a long and createUserDepartmentName last.
	 * Adding or moving a field on only one side shifts every later read onto the wrong value.
	 */
	private VoteBean(Parcel in) {
		acList = in.readString();
		anonymous = in.readString();
		createUser = in.readString();
		createUserName = in.readString();
		endTime = in.readString();
		id = in.readString();
		isAc = in.readString();
		isSocial = in.readString();
		isVote = in.readString();
		memo = in.readString();
		networkId = in.readString();
		quot = in.readString();
		teamId = in.readString();
		updateUser = in.readString();
		voteAc = in.readString();
		voteCounts = in.readInt();
		votePostAc = in.readString();
		voteResult = in.readString();
		voteResultAc = in.readString();
		voteStatus = in.readString();
		voteTitle = in.readString();
		voteType = in.readString();
		createTime = in.readLong();
		createUserDepartmentName = in.readString();
	}

	/**
	 * Zero, since no field holds a file descriptor.
	 */
	public int describeContents() {
		return 0;
	}

	public String getAcList() {
		return this.acList;
	}

	public String getAnonymous() {
		return this.anonymous;
	}

	public long getCreateTime() {
		return this.createTime;
	}

	public String getCreateUser() {
		return this.createUser;
	}

	public String getCreateUserDepartmentName() {
		return this.createUserDepartmentName;
	}

	public String getCreateUserName() {
		return this.createUserName;
	}

	public String getEndTime() {
		return this.endTime;
	}

	public String getId() {
		return this.id;
	}

	public String getIsAc() {
		return this.isAc;
	}

	public String getIsSocial() {
		return this.isSocial;
	}

	public String getIsVote() {
		return this.isVote;
	}

	public String getMemo() {
		return this.memo;
	}

	public String getNetworkId() {
		return this.networkId;
	}

	public String getQuot() {
		return this.quot;
	}

	public String getTeamId() {
		return this.teamId;
	}

	public String getUpdateUser() {
		return this.updateUser;
	}

	public String getVoteAc() {
		return this.voteAc;
	}

	public int getVoteCounts() {
		return this.voteCounts;
	}

	public String getVotePostAc() {
		return this.votePostAc;
	}

	public String getVoteResult() {
		return this.voteResult;
	}

	public String getVoteResultAc() {
		return this.voteResultAc;
	}

	public String getVoteStatus() {
		return this.voteStatus;
	}

	public String getVoteTitle() {
		return this.voteTitle;
	}

	public String getVoteType() {
		return this.voteType;
	}

	public void setAcList(String acList) {
		this.acList = acList;
	}

	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public void setCreateUserDepartmentName(String createUserDepartmentName) {
		this.createUserDepartmentName = createUserDepartmentName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	// Stores the remaining time until "yyyy-MM-dd HH:mm:ss" as text; keeps the raw value if it can't be parsed
	public void setEndTime(String endTime) {
		// Any failure below lands in the catch and stores the argument unchanged. That includes a
		// null argument, a missing time part after the space, and a non-numeric piece.
		try {
			String[] dateTimeParts = endTime.split(" ");
			String date = dateTimeParts[0];
			String time = dateTimeParts[1];
			String[] dateParts = date.split("-");
			String[] timeParts = time.split(":");
			// The calendar starts at the current instant, and set replaces year through second
			// while leaving the millisecond field as it was. Months are zero-based, hence the
			// minus one.
			Calendar c = Calendar.getInstance();
			c.set(Integer.parseInt(dateParts[0]), Integer
					.parseInt(dateParts[1]) - 1, Integer
					.parseInt(dateParts[2]), Integer
					.parseInt(timeParts[0]), Integer
					.parseInt(timeParts[1]), Integer
					.parseInt(timeParts[2]));
			Long endTimeMillis = c.getTimeInMillis();
			Long currentTimeMillis = System.currentTimeMillis();
			Long gapLong = endTimeMillis - currentTimeMillis;
			// Whole hours remaining, truncated toward zero. A gap under one hour, or an end time
			// in the past, gives zero or less and falls to the minute branch.
			int hour = (int) (gapLong / (3600 * 1000));
			if (hour > 0) {
				// Example: an end time 53 hours ahead gives hour 53, day 2, month 0, stored as
				// "2天". An end time 45 days ahead gives hour 1080, day 45, month 1, stored as
				// "1个月".
				int day = hour / 24;

				if (day > 0) {
					// Months are counted as 30 days, so 59 days still reads as one month.
					int month = day / 30;
					if(month>0){
						this.endTime = month+"个月";
					}else{
						this.endTime = day + "天";
					}
				} else {
					this.endTime = hour + "小时";
				}
			} else {
				// Example: 30 minutes left stores "30分钟", and an end time 90 minutes past stores
				// "-90分钟".
				this.endTime = (int) (gapLong / (60 * 1000)) + "分钟";
			}
		} catch (Exception e) {
			this.endTime = endTime;
		}
	}

	public void setId(String value) {
		this.id = value;
	}

	public void setIsAc(String value) {
		this.isAc = value;
	}

	public void setIsSocial(String value) {
		this.isSocial = value;
	}

	public void setIsVote(String value) {
		this.isVote = value;
	}

	public void setMemo(String value) {
		this.memo = value;
	}

	public void setNetworkId(String value) {
		this.networkId = value;
	}

	public void setQuot(String value) {
		this.quot = value;
	}

	public void setTeamId(String value) {
		this.teamId = value;
	}

	public void setUpdateUser(String value) {
		this.updateUser = value;
	}

	public void setVoteAc(String value) {
		this.voteAc = value;
	}

	public void setVoteCounts(int value) {
		this.voteCounts = value;
	}

	public void setVotePostAc(String value) {
		this.votePostAc = value;
	}

	public void setVoteResult(String value) {
		this.voteResult = value;
	}

	public void setVoteResultAc(String value) {
		this.voteResultAc = value;
	}

	public void setVoteStatus(String value) {
		this.voteStatus = value;
	}

	public void setVoteTitle(String voteTitle) {
		this.voteTitle = voteTitle;
	}

	public void setVoteType(String voteType) {
		this.voteType = voteType;
	}

	/**
	 * The field order here defines the parcel layout that the private constructor reads back.
	 * endTime is written in its converted form.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.acList);
		dest.writeString(this.anonymous);
		dest.writeString(this.createUser);
		dest.writeString(this.createUserName);
		dest.writeString(this.endTime);
		dest.writeString(this.id);
		dest.writeString(this.isAc);
		dest.writeString(this.isSocial);
		dest.writeString(this.isVote);
		dest.writeString(this.memo);
		dest.writeString(this.networkId);
		dest.writeString(this.quot);
		dest.writeString(this.teamId);
		dest.writeString(this.updateUser);
		dest.writeString(this.voteAc);
		dest.writeInt(this.voteCounts);
		dest.writeString(this.votePostAc);
		dest.writeString(this.voteResult);
		dest.writeString(this.voteResultAc);
		dest.writeString(this.voteStatus);
		dest.writeString(this.voteTitle);
		dest.writeString(this.voteType);
		dest.writeLong(createTime);
		dest.writeString(createUserDepartmentName);
	}
}
