/*
 * Base Activity that applies the multi-language context and colours the status bar through
 * ImmersionBar. On the first onStart that finds watermark texts, it lays a watermark view over the
 * content. addWaterMark is static so other base activities can reuse it. Before drawing, it
 * overwrites an entry that starts with currenttime_ in the shared mark list with the current time.
 */
package com.evvalio.apps.processcenter.android;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;
import com.cn.watermark.WaterMarkDrawable;
import com.finddreams.languagelib.MultiLanguageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *@see (基类)Activity基类，在该基类中实现相关业务功能
 *
 */
public class BaseActivity extends Activity  {

	/**
	 * Stays false while there are no marks, so each onStart retries; once true, the overlay is
	 * never added again, which avoids stacking duplicates.
	 */
	private boolean isAdd = false;

	// 获取ContentView
	protected static ViewGroup getRootView(Activity context) {
		// android.R.id.content holds the layout from setContentView, so a child added to it is
		// drawn above that layout.
		return (ViewGroup) context.findViewById(android.R.id.content);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context here makes the chosen language apply to every resource this
		// activity loads.
		super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
	}

	public static String getTimeStr(long timestamp) {
		// A new formatter per call, in year-month-day 24-hour hour:minute form, using the default
		// locale and time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(timestamp);
		return simpleDateFormat.format(date);
	}

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.gyf.immersionbar.ImmersionBar mImmersionBar =  com.gyf.immersionbar.ImmersionBar.with(this);
		mImmersionBar.statusBarColor(ColorRes.new_title_bar_bg);
		mImmersionBar.statusBarDarkFont(true);
		mImmersionBar.fitsSystemWindows(true);
		mImmersionBar.init();
	}

	/**
	 * Lays the session's watermark over the activity's content when there are marks; true if it
	 * was added. Shared with BaseFragmentActivity and BaseCordovaActivity.
	 */
	static boolean addWaterMark(Activity activity) {
		//水印工具类
		if (PlatformInfo.getInstance().getMarks() != null && PlatformInfo.getInstance().getMarks().size() > 0) {

			//获取到ContentView
			ViewGroup decor = getRootView(activity);
			//拿到水印View
			View inflate = LayoutInflater.from(activity).inflate(LayoutIds.layout_watermark, null);
			View viewById = inflate.findViewById(IdRes.water_mark);
			int posiiton = -1;
			// Keeps the last matching index, so only one entry is replaced. The replaced entry no
			// longer starts with currenttime_, so later calls on the same list find none and keep
			// the first time.
			for (int i = 0; i < PlatformInfo.getInstance().getMarks().size(); i++) {
				if (PlatformInfo.getInstance().getMarks().get(i).startsWith("currenttime_")) {
					posiiton = i;
				}
			}
			if (posiiton >= 0) {
				PlatformInfo.getInstance().getMarks().set(posiiton, getTimeStr(System.currentTimeMillis()));
			}
			WaterMarkDrawable waterMarkDrawable = new WaterMarkDrawable(
					PlatformInfo.getInstance().getMarks(), activity.getResources().getColor(ColorRes.bg_mark),
					40, activity.getResources().getColor(ColorRes.transparent));
			//16以下和16及以上调用代码略有不同.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// setBackground exists only from API 16; setBackgroundDrawable covers older
				// versions.
				viewById.setBackground(waterMarkDrawable);
			} else {
				viewById.setBackgroundDrawable(waterMarkDrawable);
			}
			//添加水印View到ContentView
			decor.addView(inflate);
			//设置已经添加了
			return true;
		}
		return false;
	}

	@Override
	protected void onStart() {
		// Checked before super.onStart so the overlay is added once the content view exists.
		if (!isAdd) {//控制是否已经添加水印了
			isAdd = addWaterMark(this);
		}
		super.onStart();
	}
	
}
