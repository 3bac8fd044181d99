/*
 * Removes the photo on the current page of PhotoPreviewActivity1, rebuilds the pager and picks the
 * page to show next.
 */
package com.lib.gallery;

import android.view.View;

class Preview1DeleteClickListener implements View.OnClickListener {
	final PhotoPreviewActivity1 activity;

	Preview1DeleteClickListener(PhotoPreviewActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The button stays disabled while the list and adapter are rebuilt, so a second tap cannot
		// remove another path mid-update.
		v.setEnabled(false);
		final int current = this.activity.mViewPager.getCurrentItem();

		this.activity.pic_path.remove(current);
		this.activity.mAdapter = this.activity.new PhotoPagerAdapter(
				this.activity.getSupportFragmentManager());
		// The adapter is set to null first, which makes the pager drop its old pages before the
		// new adapter is attached.
		this.activity.mViewPager.setAdapter(null);
		this.activity.mViewPager.setAdapter(this.activity.mAdapter);

		if (this.activity.pic_path.size() == 0) {
			this.activity.finish();
		}
		// If the last page was removed, the previous page is shown. For example, with three paths
		// and page 2 removed, two remain, and because 2 equals the new size, page 1 is selected.
		if (current == this.activity.pic_path.size())
			this.activity.mViewPager
					.setCurrentItem(current > 0 ? (current - 1) : 0);
		else
			this.activity.mViewPager.setCurrentItem(current);
		this.activity.refushText();
		v.setEnabled(true);
	}

}
