/*
 * Builds the conversation list off the main thread and hands it to a MsgApi callback. It works
 * from the messages MessageDao returns for all app ids. Each MessageModel is given the AppItem
 * that LocalAppManager holds for its app id, converted with MessageConvertUtils, and the whole
 * list is then sorted by last time. The String arguments to execute are not read.
 */
package com.evvalio.byod.portal.modellib.http;

import android.content.Context;
import android.os.AsyncTask;

import com.evvalio.byod.portal.modellib.MsgApi;
import com.evvalio.byod.portal.modellib.common.LocalAppManager;
import com.evvalio.byod.portal.modellib.db.MessageDao;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.modellib.model.AwsConversation;
import com.evvalio.byod.portal.modellib.model.MessageModel;
import com.evvalio.byod.portal.util.MessageConvertUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MessageBackGroundTask extends
		AsyncTask<String, Void, List<AwsConversation>> {

	protected Context context;

	protected MsgApi.MessageCallBack callBack;

	public MessageBackGroundTask(Context context, MsgApi.MessageCallBack callBack) {
		this.context = context;
		this.callBack = callBack;
	}

	@Override
	protected List<AwsConversation> doInBackground(String... arg0) {
		List<MessageModel> list = MessageDao.getInstance(context).getAllAppIdMessages();
		List<AwsConversation> userList2 = new ArrayList<AwsConversation>();
		for (MessageModel model : list) {
            // If LocalAppManager has no item for this app id, the model keeps whatever AppItem it
            // already had.
            AppItem appItem = LocalAppManager.getInstance().getAppById(model.getAppId());
            if (appItem != null){
				model.setAppItem(appItem);
            }
			AwsConversation conversation = MessageConvertUtils.messageModelToAwsConVersion(model);
			userList2.add( conversation );
		}

        // Orders by last time descending. Equal times compare as 0, so the order among them is
        // kept as stored.
        Collections.sort(userList2, new Comparator<AwsConversation>() {
            @Override
            public int compare(AwsConversation lhs, AwsConversation rhs) {
                Date date1 = new Date( lhs.getLastTime() );
                Date date2 = new Date( rhs.getLastTime() );
                // For lhs at 100 and rhs at 200, lhs is before rhs, so 1 is returned and rhs, the
                // newer one, sorts first.
                if (date1.before( date2 ))
                    return 1;
                if (date2.before( date1 ))
                    return -1;
                return 0;
            }
        });
		return userList2;
	}

	@Override
	protected void onPostExecute(List<AwsConversation> contactBeans) {
		super.onPostExecute(contactBeans);
		if (callBack != null) {
			callBack.onSuccess(contactBeans);
		}
	}
}
