package com.evvalio.apps.processcenter.android.util;

import android.text.TextUtils;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;

/**
 * 网络操作回调中用于更新用户
 */
class SidUpdateListener implements AslpSidUpdateListener {

	@Override
	public void onUpdate(String spassportId, String sUserName) {
		// Null or empty ids are ignored, so the stored user name is kept; the passport id is what
		// gets stored.
		if (!TextUtils.isEmpty(spassportId)) {
			AppConfig.getInstance().setUserName(spassportId);
		}
	}

}
