package com.evvalio.apps.processcenter.android;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import org.apache.cordova.CordovaActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.modules.choosepersonmodule.util.PlatformInfo;
import com.cn.watermark.WaterMarkDrawable;
import com.finddreams.languagelib.MultiLanguageUtil;

/**
 * Base of the Cordova form screens (FormActivity, FormOtherActivity, AttachActivity): the
 * language, status bar and watermark handling of BaseActivity for a CordovaActivity.
 */
public class BaseCordovaActivity extends CordovaActivity {

	private boolean isAdd = false;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
	}

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The sub-app's own Application is not started inside the portal: its entry sets it up.
		MyApplication.attach(this);
		com.gyf.immersionbar.ImmersionBar mImmersionBar =  com.gyf.immersionbar.ImmersionBar.with(this);
		mImmersionBar.statusBarColor(ColorRes.new_title_bar_bg);
		mImmersionBar.statusBarDarkFont(true);
		mImmersionBar.fitsSystemWindows(true);
		mImmersionBar.init();
	}

	@Override
	protected void onStart() {
		if (!isAdd && PlatformInfo.getInstance().getMarks() != null && PlatformInfo.getInstance().getMarks().size() > 0) {
			ViewGroup decor = (ViewGroup) findViewById(android.R.id.content);
			View inflate = LayoutInflater.from(this).inflate(LayoutIds.layout_watermark, null);
			View viewById = inflate.findViewById(IdRes.water_mark);
			for (int i = 0; i < PlatformInfo.getInstance().getMarks().size(); i++) {
				if (PlatformInfo.getInstance().getMarks().get(i).startsWith("currenttime_")) {
					PlatformInfo.getInstance().getMarks().set(i, BaseActivity.getTimeStr(System.currentTimeMillis()));
				}
			}
			WaterMarkDrawable waterMarkDrawable = new WaterMarkDrawable(
					PlatformInfo.getInstance().getMarks(), getResources().getColor(ColorRes.bg_mark),
					40, getResources().getColor(ColorRes.transparent));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				viewById.setBackground(waterMarkDrawable);
			} else {
				viewById.setBackgroundDrawable(waterMarkDrawable);
			}
			decor.addView(inflate);
			isAdd = true;
		}
		super.onStart();
	}
}
