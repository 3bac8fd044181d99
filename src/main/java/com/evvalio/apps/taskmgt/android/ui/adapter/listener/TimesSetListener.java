/*
 * Callback delivering a chosen start time and end time as two strings.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter.listener;

public interface TimesSetListener {
	void onTimeSet(String startTime, String endTime);
}
