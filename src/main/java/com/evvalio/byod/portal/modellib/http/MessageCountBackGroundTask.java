/*
 * Counts the stored messages for one app off the main thread and reports the count to an
 * AwsClient.ResultCallback on the main thread.
 */
package com.evvalio.byod.portal.modellib.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.db.MessageDao;

public class MessageCountBackGroundTask extends
		AsyncTask<String, Void, Integer> {

	protected Context context;

	protected AwsClient.ResultCallback<Integer> callBack;

	public MessageCountBackGroundTask(Context context,
                                      AwsClient.ResultCallback<Integer> callBack) {
		this.context = context;
		this.callBack = callBack;
	}

	@Override
	protected Integer doInBackground(String... arg0) {
		String appId = arg0[0];
		Integer count = 0;
		// An empty or null app id skips the query and reports 0.
		if (!TextUtils.isEmpty(appId)) {
			// The query uses AwsClient's stored context rather than the context given to the
			// constructor.
			count = MessageDao.getInstance(AwsClient.getInstance().getmContext()).listMessageCountByMobileAppId(
					appId, 2);
		}
		return count;
	}

	@Override
	protected void onPostExecute(Integer count) {
		super.onPostExecute(count);
		if (callBack != null) {
			callBack.onSuccess(count);
		}
	}
}
