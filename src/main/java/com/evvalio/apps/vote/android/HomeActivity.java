/*
 * Hosts a two-tab voting screen. onCreate stores the domain and token extras in the PlatformInfo
 * singleton, builds a ViewPager whose adapter yields the vote page and the results page, and binds
 * a tab strip to the pager. It copies watermark text and colour from the intent into shared state,
 * and onStart overlays a watermark on the whole window once. The activity registers with
 * AppManager in onCreate and unregisters in onDestroy.
 */
package com.evvalio.apps.vote.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.vote.android.util.AppManager;
import com.evvalio.apps.vote.android.util.PlatformInfo;
import com.evvalio.apps.vote.android.widget.CTitleBar;
import com.evvalio.apps.vote.android.widget.CTitleBarContainer;
import com.astuetz.PagerSlidingTabStrip;
import com.cn.watermark.MarkConst;
import com.cn.watermark.WaterMarkDrawable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeActivity extends FragmentActivity implements CTitleBarContainer {
	/**
	 * Tab titles; the array length sets the adapter's page count, and each index maps to a page in
	 * getItem.
	 */
	final String[] titles = new String[] { "投一票", "看结果"};

	ViewPager pager;
	PagerSlidingTabStrip strip;
	@Override
	public void initializeTitleBar(Context context) {
		((CTitleBar) findViewById(R.id.titlebar)).setTitle("投票调查");
	}


	protected static ViewGroup getRootView(Activity context) {
		return (ViewGroup) context
				.findViewById(android.R.id.content);
	}

	public static String getTimeStr(long timeDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(timeDate));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);

		// Set before the adapter is attached below, so it is in place before any page fragment is
		// created.
		PlatformInfo.getInstance().setData(getIntent().getStringExtra("domain"), getIntent().getStringExtra("token"));
		setContentView(R.layout.activity_vote_home);
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new MyFragmentPageAdapter(getSupportFragmentManager()));


		strip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		strip.setViewPager(pager);
		// Converts 3 dp to pixels for this screen, because the strip takes pixels; at density 1.5
		// the 4.5 px result is truncated to 4.
		strip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getApplicationContext().getResources()
				.getDisplayMetrics()));
		// ARGB string whose leading 99 byte is the alpha, which makes the indicator partly
		// transparent.
		strip.setIndicatorColor(Color.parseColor("#993562a6"));

		// Read in onCreate so that onStart, which always follows it, can build the watermark from
		// these marks.
		if (getIntent().hasExtra("marks")){
			PlatformInfo.getInstance().setMarks(getIntent().getStringArrayListExtra("marks"));
		}
		if (getIntent().hasExtra("markColor")){
			MarkConst.markTextColor = getIntent().getStringExtra("markColor");
		}
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Keeps the watermark to one overlay, because onStart runs again on every return to the
	 * foreground.
	 */
	private boolean isAdd = false;
	@Override
	protected void onStart() {

		if (!isAdd){
			if (PlatformInfo.getInstance().getMarks() != null && PlatformInfo.getInstance().getMarks().size() > 0) {
				ViewGroup everything = getRootView(this);
				View markView = LayoutInflater.from(this).inflate(
						R.layout.layout_watermark, null);
				View maskz = markView.findViewById(R.id.water_mark);
				// 将时间占位项替换为当前时间
				int idx = -1;
				// Only the last entry that starts with currenttime_ is found, and it is replaced
				// by the current time from getTimeStr.
				for (int i=0;i<PlatformInfo.getInstance().getMarks().size();i++){
					if (PlatformInfo.getInstance().getMarks().get(i).startsWith("currenttime_")){
						idx = i;
					}
				}
				if (idx>=0){
					PlatformInfo.getInstance().getMarks().set(idx, getTimeStr(System.currentTimeMillis()));
				}
				WaterMarkDrawable drawable = new WaterMarkDrawable(
						PlatformInfo.getInstance().getMarks(),
						getResources().getColor(R.color.bg_mark), 40,
						getResources().getColor(R.color.transparent));
				// setBackground needs API 16; earlier versions use setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= 16) {
					maskz.setBackground(drawable);
				} else {
					maskz.setBackgroundDrawable(drawable);
				}
				everything.addView(markView);
				isAdd = true;
			}
		}
		super.onStart();
	}

	public class MyFragmentPageAdapter extends FragmentPagerAdapter {

		public MyFragmentPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// A fragment the manager already holds under the position string, such as "1", is
			// reused. Otherwise position 0 yields VoteFragment and position 1 VoteResultFragment,
			// and getCount limits requests to those two.
			Fragment f = getSupportFragmentManager().findFragmentByTag("" + position);
			if (f == null) {
				if (position == 0) {
					f = new VoteFragment();
				} else if (position == 1) {
					f = new VoteResultFragment();
				}
			}
			return f;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The strip shows this text as the tab label.
			return titles[position];
		}
	}
}
