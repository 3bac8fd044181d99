package com.evvalio.apps.taskmgt.android.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers of the task-management adapters.
 */
public class UIUtils {

	/**
	 * Inflates a row layout for the given parent (not attached; the RecyclerView attaches it).
	 */
	public static View inflate(int layoutId, ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
	}
}
