/*
 * Contract for a wheel picker's data: how many items there are, the text at each index and the
 * longest item length.
 */
package com.evvalio.apps.calendar.android.ui.adapter;

public interface WheelAdapter {

	int getItemsCount();


	String getItem(int index);


	int getMaximumLength();
}
