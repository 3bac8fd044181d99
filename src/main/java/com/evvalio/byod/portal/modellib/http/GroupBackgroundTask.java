/*
 * Caches a list of groups off the main thread. Each group is written through GroupDao, and
 * RongIM's group-info cache is refreshed with its id, name and icon. The same list is then
 * returned to the callback, and the String arguments to execute are not read.
 */
package com.evvalio.byod.portal.modellib.http;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.db.GroupDao;
import com.evvalio.byod.portal.modellib.model.GroupModel;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.util.List;

public class GroupBackgroundTask extends
		AsyncTask<String, Void, List<GroupModel>> {
	protected Context context;

	AwsClient.ResultCallback<List<GroupModel>> resultCallback;

	List<GroupModel> groups;

	public GroupBackgroundTask(Context context, List<GroupModel> groups,
	                           AwsClient.ResultCallback<List<GroupModel>> resultCallback) {
		this.context = context;
		this.groups = groups;
		this.resultCallback = resultCallback;
	}

	@Override
	protected List<GroupModel> doInBackground(String... arg0) {
		if (groups != null) {
			for (GroupModel groupModel : groups) {
				GroupDao.getInstance(context).insertContact(groupModel);
				// A null icon becomes a null Uri instead of being parsed.
				RongIM.getInstance().refreshGroupInfoCache(new Group( groupModel.getId(), groupModel.getGroupName(), groupModel.getGroupIcon() == null ? null : Uri .parse(groupModel .getGroupIcon() )));
			}
		}
		// A null group list gives the callback null.
		return groups;
	}

	@Override
	protected void onPostExecute(List<GroupModel> contactBeans) {
		super.onPostExecute(contactBeans);
		if (resultCallback != null) {
			resultCallback.onSuccess(contactBeans);
		}
	}
}
