package com.evvalio.apps.processcenter.android.util;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;

/**
 * 网络操作回调中用于更新用户
 */
class SidUpdateListener implements AslpSidUpdateListener {

	@Override
	public void onUpdate(String sid, String mdmEnabled) {
		// Null or empty sids are ignored, so the stored user name is kept; the sid is what gets
		// stored.
		if (!TextUtils.isEmpty(sid)) {
			AppConfig.getInstance().setUserName(sid);
		}
	}

}
