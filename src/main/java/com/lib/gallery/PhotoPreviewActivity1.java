/*
 * Pages through the image paths passed in the "PIC" extra, one PhotoPreviewFragment per path,
 * starting at the "position" extra. A row of dot views matches the page count and highlights the
 * current page, and a text view shows "current/total". The page listener keeps c_id, the dots and
 * the text in step. Finishing, including by the back key, puts pic_path back under "PIC" and
 * returns it with RESULT_OK.
 */
package com.lib.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 照片预览
 */
public class PhotoPreviewActivity1 extends FragmentActivity {

	public static final String TAG_DATA = "PIC";
	public static final String TAG_POSITION = "position";

	ArrayList<String> pic_path;
	ChildViewPager mViewPager;
	PhotoPagerAdapter mAdapter;

	// 底部小点图片
	private ImageView imageView;
	private ImageView[] imageViews;
	private int c_id = 0;

	private TextView mTextView;
	private SpannableString msp = null;

	/**
	 * Builds "current/total" with current clamped to total, then sizes all but the last len
	 * characters at 19sp and the total at 15sp. For example, c_id 2 of 12 gives "3/12" with len 2,
	 * so "3/" is large and "12" is small.
	 */
	final void refushText() {
		int len = ("" + pic_path.size()).length();
		msp = new SpannableString((c_id + 1 > pic_path.size() ? pic_path.size() : (c_id + 1)) + "/" + pic_path.size());
		msp.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19, getResources().getDisplayMetrics())), 0, msp.length() - len,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics())), msp.length() - len, msp.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView.setText(msp);
	}

	@Override
	public void finish() {
		// 回调,告知选中的图片
		Intent intent = getIntent();
		// The launch intent is reused as the result, so its other extras are returned as well.
		intent.putStringArrayListExtra(TAG_DATA, pic_path);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	public void initializeTitleBar(Context context) {
		// +标题栏按钮
		Button deleteButton = (Button) findViewById(ViewResources.delete);
		deleteButton.setOnClickListener(new Preview1DeleteClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// +data
		pic_path = getIntent().getStringArrayListExtra(TAG_DATA);
		// Without a path list there is nothing to show, so the activity closes before any view is
		// set up.
		if (pic_path == null) {
			finish();
			return;
		}

		setContentView(GalleryLayoutIds.activity_gallery_photo);
		findViewById(ViewResources.back).setOnClickListener(new Preview1CloseClickListener(this));
		mTextView = (TextView) findViewById(ViewResources.delete);
		
		// +viewpager
		mViewPager = (ChildViewPager) findViewById(ViewResources.pic_viewpager);
		mTextView = (TextView) findViewById(ViewResources.tip_text);
		mAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);

		final ViewGroup group = (ViewGroup) findViewById(ViewResources.viewGroup);
		// One dot per path; only the first starts highlighted, matching c_id's initial value of 0.
		imageViews = new ImageView[pic_path.size()];
		for (int i = 0; i < pic_path.size(); i++) {

			View view = this.getLayoutInflater().inflate(GalleryLayoutIds.gallery_viewpage_icon, group, false);

			imageView = (ImageView) view.findViewById(ViewResources.viewpager_icon);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setBackgroundResource(DrawableResources.viewpager_pageicon_select);
			} else {
				imageViews[i].setBackgroundResource(DrawableResources.viewpager_pageicon_normal);
			}

			group.addView(view);
		}

		// The listener is registered before setCurrentItem, so a nonzero start position fires
		// onPageSelected, which updates c_id, the dots and the text. For position 0 the initial
		// state already matches.
		mViewPager.setOnPageChangeListener(new PageChangeListener());
		mViewPager.setOffscreenPageLimit(3);// 左右各缓存三页

		int position = getIntent().getIntExtra(TAG_POSITION, 0);
		mViewPager.setCurrentItem(position);

		refushText();
		initializeTitleBar(getApplicationContext());
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			// 切换状态
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// 滚动
		}

		@Override
		public void onPageSelected(int position) {
			c_id = position;
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(DrawableResources.viewpager_pageicon_select);
				if (position != i) {
					imageViews[i].setBackgroundResource(DrawableResources.viewpager_pageicon_normal);
				}
			}
			refushText();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pic_path.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Reuses a fragment already registered under the position's tag unless it holds a
			// different URL. A found fragment with a null path is also reused.
			final PhotoPreviewFragment f = (PhotoPreviewFragment) getSupportFragmentManager().findFragmentByTag(position + ""); // 通过tag直接返回fragment，不初始化
			final String url = "file://" + pic_path.get(position);

			if (f == null || (f.getImagePath() != null && !f.getImagePath().equals(url))) {

				PhotoPreviewFragment photo = new PhotoPreviewFragment();
				photo.setImagePath(url);
				return photo;

			} else {

				return f;
			}

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back goes through finish so that the result intent is set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
