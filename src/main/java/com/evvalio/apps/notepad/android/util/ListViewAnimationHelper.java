/*
 * Stores the adapter and list view given at construction. Both fields are final, so the pair
 * cannot change afterwards.
 */
package com.evvalio.apps.notepad.android.util;

import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Holds a note list and its adapter; the rows show as laid out, without an animation.
 */
public class ListViewAnimationHelper {
	private final BaseAdapter adapter;
	private final ListView listView;

	public ListViewAnimationHelper(BaseAdapter adapter, ListView listView) {
		this.adapter = adapter;
		this.listView = listView;
	}
}
