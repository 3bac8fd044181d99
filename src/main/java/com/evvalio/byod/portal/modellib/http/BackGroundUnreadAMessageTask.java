/*
 * Loads the stored messages of one app off the main thread and converts them to AwsMessage objects
 * for a MsgApi callback. doInBackground queries MessageDao for the app id and maps each
 * MessageModel with MessageConvertUtils. onPostExecute then hands the list to the callback on the
 * main thread.
 */
package com.evvalio.byod.portal.modellib.http;

import android.content.Context;
import android.os.AsyncTask;

import com.evvalio.byod.portal.modellib.MsgApi;
import com.evvalio.byod.portal.modellib.db.MessageDao;
import com.evvalio.byod.portal.modellib.model.AwsMessage;
import com.evvalio.byod.portal.modellib.model.MessageModel;
import com.evvalio.byod.portal.util.MessageConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class BackGroundUnreadAMessageTask extends
		AsyncTask<String, Void, List<AwsMessage>> {

	protected Context context;

	protected MsgApi.AwsMessageCallBack callBack;

	public BackGroundUnreadAMessageTask(Context context,
										MsgApi.AwsMessageCallBack callBack) {
		this.context = context;
		this.callBack = callBack;
	}

	@Override
	protected List<AwsMessage> doInBackground(String... arg0) {
		// execute must be given the app id as its first argument; with no arguments this index
		// throws.
		String appId = arg0[0];

		List<MessageModel> list = new ArrayList<MessageModel>();
		list.addAll( MessageDao.getInstance(context).listMessageModels(2, appId) );


		List<AwsMessage> userList2 = new ArrayList<AwsMessage>();
		for (int i = 0; i < list.size(); i++) {
			MessageModel model = list.get(i);
			userList2.add( MessageConvertUtils.messageModelToAwsMessage(model) );
		}

		return userList2;
	}

	@Override
	protected void onPostExecute(List<AwsMessage> contactBeans) {
		super.onPostExecute(contactBeans);
		if (callBack != null) {
			callBack.onSuccess(contactBeans);
		}
	}
}
