/*
 * Carries one integer status value through a plain, unchecked getter and setter.
 */
package com.evvalio.apps.calendar.android.model;

public class ScheduleParams {

	private int statusParam;

	public int getStatusParam() {
		return statusParam;
	}

	public void setStatusParam(int statusParam) {
		this.statusParam = statusParam;
	}
}
