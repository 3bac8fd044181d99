/*
 * Defers an item click. When run, it passes the button, the position, the checked flag and the
 * path then at that position in the adapter's photoPaths to the adapter's itemClickListener.
 */
package com.lib.gallery;

import android.widget.CompoundButton;

class ItemClickRunnable implements Runnable {

	final PhotoGridAdapter adapter;
	final CompoundButton button;
	final int position;
	final boolean checked;

	ItemClickRunnable(PhotoGridAdapter adapter, CompoundButton button, int position, boolean checked) {
		this.adapter = adapter;
		this.button = button;
		this.position = position;
		this.checked = checked;
	}

	@Override
	public void run() {
		adapter.itemClickListener.onItemClick(button, position, adapter.photoPaths.get(this.position), checked);
	}
}
