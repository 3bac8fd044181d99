/*
 * Pairs a tab title with the Fragment shown for it. Both are set once in the constructor and only
 * read afterwards.
 */
package com.evvalio.apps.taskmgt.android.model;

import android.support.v4.app.Fragment;

/**
 * One page of the project group pager: its tab title and fragment.
 */
public class ViewPagerGroupModel {

	private String title;
	private Fragment fagment;

	public ViewPagerGroupModel(String title, Fragment fagment) {
		this.title = title;
		this.fagment = fagment;
	}

	public String getTitle() {
		return title;
	}

	public Fragment getFagment() {
		return fagment;
	}
}
