/*
 * Removes the current photo in PhotoPreviewActivity, rebuilds its pager and picks the page to show
 * next.
 */
package com.lib.gallery;

import android.view.View;

class PreviewDeleteClickListener implements View.OnClickListener {
	final PhotoPreviewActivity activity;

	PreviewDeleteClickListener(PhotoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.setEnabled(false);
		final int current = this.activity.mViewPager.getCurrentItem();

		this.activity.pic_path.remove(current);
		this.activity.mAdapter = this.activity.new PreviewPagerAdapter(
				this.activity.getSupportFragmentManager());
		// Setting the adapter to null first makes the pager drop its existing pages before the new
		// adapter is attached.
		this.activity.mViewPager.setAdapter(null);
		this.activity.mViewPager.setAdapter(this.activity.mAdapter);

		// finish() does not return early, so the steps after this still run on an empty list and
		// select page 0.
		if (this.activity.pic_path.size() == 0) {
			this.activity.finish();
		}
		// If the last page was removed, the previous page is shown. For example, with two paths
		// and page 1 removed, one path is left and page 0 is selected.
		if (current == this.activity.pic_path.size())
			this.activity.mViewPager
					.setCurrentItem(current > 0 ? (current - 1) : 0);
		else
			this.activity.mViewPager.setCurrentItem(current);
		this.activity.refushText();
		v.setEnabled(true);
	}

}
