/*
 * Stores each non-empty cookie from the network layer's update callback as the AppConfig token;
 * null or empty cookies keep the previous token.
 */
package com.evvalio.apps.processcenter.android.util;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpCookieUpdateListener;

/**
 * 网络操作回调中用于更新局部COOKIE
 */
class CookieUpdateListener implements AslpCookieUpdateListener {

	@Override
	public void onUpdate(String cookie) {
		if (!TextUtils.isEmpty(cookie)) {
			AppConfig.getInstance().setToken(cookie);
		}
	}

}
