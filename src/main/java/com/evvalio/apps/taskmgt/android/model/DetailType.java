/*
 * Pairs a title string with an int icon resource id, both set through setters; they start as null
 * and 0.
 */
package com.evvalio.apps.taskmgt.android.model;

public class DetailType {

	private String typeTitle;
	private int iconResId;

	public int getIconResId() {
		return iconResId;
	}

	public String getTypeTitle() {
		return typeTitle;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public void setTypeTitle(String typeTitle) {
		this.typeTitle = typeTitle;
	}

}
