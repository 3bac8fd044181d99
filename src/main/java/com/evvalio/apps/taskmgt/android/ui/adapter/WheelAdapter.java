/*
 * Supplies a scrolling wheel with item count, string items, maximum length.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter;

/**
 * 构造滚动的Adapter
 */

public interface WheelAdapter {
	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();
}
