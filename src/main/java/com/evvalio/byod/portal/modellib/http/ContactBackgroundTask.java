/*
 * Caches a list of contacts off the main thread, then returns the same list to an
 * AwsClient.ResultCallback. Each contact is written through UserDao. When a RongIM app key is
 * stored, the contact's name and avatar URI are also pushed into RongIM's user-info cache. The
 * String arguments to execute are not read.
 */
package com.evvalio.byod.portal.modellib.http;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.db.UserDao;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.StringUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class ContactBackgroundTask extends
		AsyncTask<String, Void, List<ContactBean>> {
	protected Context context;
	AwsClient.ResultCallback<List<ContactBean>> resultCallback;
	List<ContactBean> users;

	public ContactBackgroundTask(Context context, List<ContactBean> users,
								 AwsClient.ResultCallback<List<ContactBean>> resultCallback) {
		this.context = context;
		this.users = users;
		this.resultCallback = resultCallback;
	}

	@Override
	protected List<ContactBean> doInBackground(String... arg0) {
		if (users != null) {
			for (ContactBean contactBean : users) {
				//缓存联系人
				UserDao.getInstance(context).insertUser(contactBean);
				//缓存融云联系人头像
				UserInfo userInfo=new UserInfo(contactBean.getUserId(),contactBean.getUserName(),Uri.parse(StringUtil.imageUrlFormat(contactBean)));
				// Without a stored app key the RongIM refresh is skipped. Any exception it throws
				// is swallowed, so the remaining contacts are still cached.
				if(!TextUtils.isEmpty(PreferenceHelper.getRongImAppKey(context))){
					try {
						RongIM.getInstance().refreshUserInfoCache(userInfo);
					} catch (Exception e) {
					}
				}
			}
		}
		// Returns the list passed to the constructor, or null if that was null; onPostExecute
		// forwards it unchanged.
		return users;
	}

	@Override
	protected void onPostExecute(List<ContactBean> contactBeans) {
		super.onPostExecute(contactBeans);
		if (resultCallback != null) {
			resultCallback.onSuccess(contactBeans);
		}
	}
}
