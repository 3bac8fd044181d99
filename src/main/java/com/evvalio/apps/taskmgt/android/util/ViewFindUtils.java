/*
 * Finds child views with an unchecked cast to whatever type the caller assigns. hold also caches
 * each lookup in a SparseArray kept as the parent's tag.
 */
package com.evvalio.apps.taskmgt.android.util;

import android.util.SparseArray;
import android.view.View;

public class ViewFindUtils {
	public static <T extends View> T find(View parentView, int id) {
		return (T) parentView.findViewById(id);
	}

	public static <T extends View> T hold(View parentView, int id) {
		// Throws ClassCastException if the parent's tag holds some other kind of object.
		SparseArray<View> viewHolder = (SparseArray<View>) parentView.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			parentView.setTag(viewHolder);
		}

		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = parentView.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
