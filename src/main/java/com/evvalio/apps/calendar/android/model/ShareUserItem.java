/*
 * Pairs one shareToUser with an integer item type and a checked flag, all changeable through
 * setters. A new item starts with type 0, no user and unchecked.
 */
package com.evvalio.apps.calendar.android.model;

public class ShareUserItem {
	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public shareToUser getUser() {
		return user;
	}

	public void setUser(shareToUser user) {
		this.user = user;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	private int itemType;
	private shareToUser user;
	private boolean isChecked;
}
