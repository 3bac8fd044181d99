/*
 * Builds, off the UI thread, one search-result row for each app with stored messages that match a
 * key, and hands the rows to a subclass's onPostExecute. Each row carries the app's match count
 * and one message chosen to show for it.
 */
package com.evvalio.byod.portal.modellib.http;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evvalio.byod.portal.modellib.db.MessageDao;
import com.evvalio.byod.portal.modellib.model.MessageModel;
import com.evvalio.byod.portal.modellib.model.SystemConversion;
import com.evvalio.byod.portal.util.UtilDate;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchTask extends AsyncTask<String, Void, List<SystemConversion>> {
	protected Activity context;

	public SearchTask(Activity context) {
		super();
		this.context = context;
	}

	@Override
	protected List<SystemConversion> doInBackground(String... params) {
		String key = params[0];

		List<SystemConversion> systemlist = new ArrayList<SystemConversion>();
		// The models returned here are used only for their app id.
		List<MessageModel> applist = MessageDao.getInstance(context).getAllAppIdByKey(key);
		for (MessageModel item : applist) {
			SystemConversion sc = new SystemConversion();
			String appId = item.getAppId();
			int messageCount = MessageDao.getInstance(context).listMessageCountBykey(appId, key);
			MessageModel model = null;
			// With exactly one match, that message is shown. With any other count, for example 3,
			// model stays null and the app's latest message is shown instead. That message is
			// looked up without the key.
			if (messageCount == 1) {
				List<MessageModel> messagelist = MessageDao.getInstance(context).listMessagesByKey(appId, key);
				model = messagelist.get(0);
			}
			if (model != null) {
				SystemConversion sc1 = new SystemConversion();
				sc1.setHeadUrl(model.getIconUrl());
				// The title is the app name, or the message title when the app name is empty or
				// null.
				if (!TextUtils.isEmpty(model.getAppName())) {
					sc1.setMessageTitle(model.getAppName());
				} else {
					sc1.setMessageTitle(model.getMsgTitle());
				}
				sc1.setMessageDetail(model.getMsgContent());
				// The list time text is formatted from the message time in milliseconds, and the
				// Date itself is kept as well.
				sc1.setMessageTime(UtilDate.getNewChatListTime(model.getMsgTime().getTime()));
				sc1.setDate(model.getMsgTime());
				sc1.setMessageCount(messageCount);
				sc1.setModel(model);
				sc1.setMsgType(model.getMsgType());
				systemlist.add(sc1);
			} else {
				// look up the last message of type 2 first, then fall back to type 1
				MessageModel message = MessageDao.getInstance(context).getLastMessageByAppId(appId, 2);
				if (message == null) {
					message = MessageDao.getInstance(context).getLastMessageByAppId(appId, 1);
				}
				SystemConversion sc1 = new SystemConversion();
				sc1.setHeadUrl(message.getIconUrl());
				if (!TextUtils.isEmpty(message.getAppName())) {
					sc1.setMessageTitle(message.getAppName());
				} else {
					sc1.setMessageTitle(message.getMsgTitle());
				}
				sc1.setMessageDetail(message.getMsgContent());
				sc1.setMessageTime(UtilDate.getNewChatListTime(message.getMsgTime().getTime()));
				sc1.setDate(message.getMsgTime());
				sc1.setMessageCount(messageCount);
				sc1.setModel(message);
				sc1.setMsgType(message.getMsgType());
				systemlist.add(sc1);
			}

		}

		return systemlist;

	}

	@Override
	public abstract void onPostExecute(List<SystemConversion> result);

}
