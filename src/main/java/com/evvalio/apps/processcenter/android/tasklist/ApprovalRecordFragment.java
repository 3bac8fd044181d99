/*
 * Shows a task's approval history. initViews reads the Task from the host activity's intent, binds
 * an empty FormHistoryAdapter to the list, and sends a URL-encoded JSON request through an ASLP
 * task, with the user name as sid and the task's process name as processInstId. Before sending, it
 * registers listeners that store a refreshed sid and cookie in AppConfig. HistoryOpinionCallback
 * later fills the adapter through the package-visible adapter field.
 */
package com.evvalio.apps.processcenter.android.tasklist;

import android.view.View;
import android.widget.ListView;

import com.evvalio.apps.processcenter.android.IdRes;
import com.evvalio.apps.processcenter.android.LayoutIds;
import com.evvalio.apps.processcenter.android.adapter.FormHistoryAdapter;
import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.processcenter.android.model.Task;
import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.apps.tools.aslp.AslpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalRecordFragment extends BaseFragment {

	private ListView listView;
	/**
	 * Package-visible so HistoryOpinionCallback can append rows and refresh the list.
	 */
	FormHistoryAdapter adapter;
	private Task task;

	@Override
	protected int getLayoutId() {
		return LayoutIds.fragment_form_history;
	}

	@Override
	protected void initViews(View rootView) {
		task = getActivity().getIntent().getParcelableExtra("task");

		listView = (ListView) rootView.findViewById(IdRes.list_view);
		adapter = new FormHistoryAdapter(getActivity());
		listView.setAdapter(adapter);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sid", AppConfig.getInstance().getUserName());
			// The host intent must carry a Task under "task"; its process name fills
			// processInstId.
			jsonObject.put("processInstId", task.getProcessName());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The listeners are registered before the task runs, so a sid or cookie refreshed by this
		// call reaches AppConfig.
		AslpUtil.setAslpSidUpdateListener(new FormSidUpdateListener(this));
		AslpUtil.setCookieListener(new FormCookieUpdateListener(this));
		// If encoding fails this stays empty, and the request is then sent with empty post data.
		String postData = "";
		try {
			postData = URLEncoder.encode(jsonObject.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		AslpAsyncTask asyncTask = AslpUtil.createAslpTask(getActivity(), 
				AppConfig.getInstance().getUserId(), "com.evvalio.apps.processcenter.android", 
				"aslp://com.evvalio.apps.workbench/FormHistoryOpinionASLP", postData, 
				AppConfig.getInstance().getUserName());
		asyncTask.setCallBack(new HistoryOpinionCallback(this, getActivity()));
		asyncTask.execute();
	}
}
