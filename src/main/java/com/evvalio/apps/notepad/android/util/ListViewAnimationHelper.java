package com.evvalio.apps.notepad.android.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Fades the rows of a note list in when the list is laid out.
 */
public class ListViewAnimationHelper {
	private final BaseAdapter adapter;
	private final ListView listView;

	public ListViewAnimationHelper(BaseAdapter adapter, ListView listView) {
		this.adapter = adapter;
		this.listView = listView;
		AlphaAnimation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(200);
		listView.setLayoutAnimation(new LayoutAnimationController(fade, 0.1f));
	}
}
