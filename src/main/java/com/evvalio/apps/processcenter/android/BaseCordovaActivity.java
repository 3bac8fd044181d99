/*
 * Gives the Cordova screens the same setup as the other base activities. The context is wrapped
 * for the chosen language before anything else runs. onCreate then attaches the sub-app and styles
 * the status bar through ImmersionBar. onStart adds the watermark until that has succeeded once.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import org.apache.cordova.CordovaActivity;

import com.finddreams.languagelib.MultiLanguageUtil;

/**
 * Base of the Cordova form screens (FormActivity, FormOtherActivity, AttachActivity): the
 * language, status bar and watermark handling of BaseActivity for a CordovaActivity.
 */
public class BaseCordovaActivity extends CordovaActivity {

	private boolean isAdd = false;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping happens here, before onCreate, so every resource lookup uses the chosen
		// language from the start.
		super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
	}

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The sub-app's own Application is not started inside the portal: its entry sets it up.
		MyApplication.attach(this);
		// The color, dark font and fitsSystemWindows settings only take effect when init() is
		// called after them.
		com.gyf.immersionbar.ImmersionBar mImmersionBar =  com.gyf.immersionbar.ImmersionBar.with(this);
		mImmersionBar.statusBarColor(ColorRes.new_title_bar_bg);
		mImmersionBar.statusBarDarkFont(true);
		mImmersionBar.fitsSystemWindows(true);
		mImmersionBar.init();
	}

	@Override
	protected void onStart() {
		// isAdd becomes true only when addWaterMark reports success. A failed attempt is therefore
		// retried on the next onStart, and after a success the watermark is never added again.
		if (!isAdd) {
			isAdd = BaseActivity.addWaterMark(this);
		}
		super.onStart();
	}
}
