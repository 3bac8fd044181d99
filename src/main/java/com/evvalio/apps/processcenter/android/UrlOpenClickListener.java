package com.evvalio.apps.processcenter.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evvalio.apps.processcenter.android.util.ToastUtil2;

class UrlOpenClickListener implements View.OnClickListener {
	
	private final FormActivity activity;
	
    UrlOpenClickListener(FormActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.url == null
				|| !(activity.url.startsWith("http://") || activity.url
						.startsWith("https://"))) {
			ToastUtil2.showToast(activity, StringIds.p_url_error);
		} else {

			// 打开系统自带浏览器
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(activity.url);
			intent.setData(content_url);
			// startActivity throws ActivityNotFoundException when no installed app handles the
			// URL.
			activity.startActivity(intent);
		}

	}
}
