/*
 * Looks up, off the UI thread, the stored messages of one app that match a search key. A subclass
 * receives the list in onPostExecute.
 */
package com.evvalio.byod.portal.modellib.http;

import android.app.Activity;
import android.os.AsyncTask;

import com.evvalio.byod.portal.modellib.db.MessageDao;
import com.evvalio.byod.portal.modellib.model.MessageModel;

import java.util.List;

public abstract class SearchSystemTask extends
		AsyncTask<String, Void, List<MessageModel>> {
	protected Activity context;

	public SearchSystemTask(Activity context) {
		super();
		this.context = context;
	}

	@Override
	protected List<MessageModel> doInBackground(String... params) {
		// Callers must pass the key first and the app id second to execute.
		String key = params[0];
		String appId = params[1];
		List<MessageModel> messageList=MessageDao.getInstance(context).listMessagesByKey(appId,key);
		return messageList;
	}

	@Override
	public abstract void onPostExecute(List<MessageModel> result);
}
