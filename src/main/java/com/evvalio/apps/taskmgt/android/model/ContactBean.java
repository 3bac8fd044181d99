/*
 * Carries one contact's department, position, phone, email, photo, name and spelling strings, plus
 * a first-in-list flag, and passes them between Android components as a Parcelable. writeToParcel
 * and CREATOR.createFromParcel move fourteen strings in the same fixed order. The parcel stores
 * values without names, so the two lists must stay aligned: adding or moving a field means editing
 * both in step.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactBean implements Parcelable {

	/**
	 * Rebuilds a bean by reading strings in exactly the order writeToParcel wrote them,
	 * departmentId first and userPhoto last; reading one out of place would shift every later
	 * value into the wrong field without any error.
	 */
	public static final Creator<ContactBean> CREATOR = new Creator<ContactBean>() {

		@Override
		public ContactBean createFromParcel(Parcel parcel) {
			ContactBean bean = new ContactBean();
			bean.departmentId = parcel.readString();
			bean.departmentName = parcel.readString();
			bean.email = parcel.readString();
			bean.isOnline = parcel.readString();
			bean.mobile = parcel.readString();
			bean.officeTel = parcel.readString();
			bean.photoLastModified = parcel.readString();
			bean.positionName = parcel.readString();
			bean.positionNo = parcel.readString();
			// Assigns preSpell directly instead of calling setPreSpell, so a null or empty value
			// written to the parcel comes back as it was, without the "#" substitution.
			bean.preSpell = parcel.readString();

			bean.uniqueId = parcel.readString();
			bean.userId = parcel.readString();
			bean.userName = parcel.readString();
			bean.userPhoto = parcel.readString();
			return bean;
		}

		@Override
		public ContactBean[] newArray(int size) {
			return new ContactBean[size];
		}

	};

	private String departmentId;
	private String departmentName;
	private String email;
	private String isOnline;

	// 当前是否为第一个bean
	private boolean isFirstBean;

	private String mobile;
	private String officeTel;
	private String photoLastModified;
	private String positionName;
	private String positionNo;
	private String preSpell;
	private String uniqueId;
	private String userId;
	private String userName;
	private String userPhoto;

	public String getDepartmentId() {
		return departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public String getEmail() {
		return email;
	}

	public String getIsOnline() {
		return isOnline;
	}

	public String getMobile() {
		return mobile;
	}

	public String getOfficeTel() {
		return officeTel;
	}

	public String getPhotoLastModified() {
		return photoLastModified;
	}

	public String getPositionName() {
		return positionName;
	}

	public String getPositionNo() {
		return positionNo;
	}

	public String getPreSpell() {
		return preSpell;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	/**
	 * Returns the flag stored by setFirstBean, which is false until that setter runs.
	 */
	public boolean isFirstBean() {
		return isFirstBean;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFirstBean(boolean isFirstBean) {
		this.isFirstBean = isFirstBean;
	}

	public void setIsOnline(String isOnline) {
		this.isOnline = isOnline;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setOfficeTel(String officeTel) {
		this.officeTel = officeTel;
	}

	public void setPhotoLastModified(String photoLastModified) {
		this.photoLastModified = photoLastModified;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public void setPositionNo(String positionNo) {
		this.positionNo = positionNo;
	}

	/**
	 * Substitutes "#" when spell is null or empty, so a value set here is never null or empty; for
	 * example setPreSpell("") stores "#", while setPreSpell("z") stores "z".
	 */
	public void setPreSpell(String spell) {
		if (spell == null || spell.length() < 1) {
			spell = "#";
		}

		this.preSpell = spell;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	@Override
	public int describeContents() {
		// Returns 0 because every parcelled field is a plain string and none is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeString(departmentId);
		parcel.writeString(departmentName);
		parcel.writeString(email);

		parcel.writeString(isOnline);
		parcel.writeString(mobile);
		parcel.writeString(officeTel);
		parcel.writeString(photoLastModified);
		parcel.writeString(positionName);
		parcel.writeString(positionNo);
		parcel.writeString(preSpell);

		parcel.writeString(uniqueId);
		parcel.writeString(userId);
		parcel.writeString(userName);
		parcel.writeString(userPhoto);
	}

}
