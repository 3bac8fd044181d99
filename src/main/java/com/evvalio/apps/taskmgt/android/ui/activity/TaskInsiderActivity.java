/*
 * Lists the tasks returned by getTaskListByUserRole in a swipe-to-refresh list through
 * TaskCommonAdapter. onCreate turns on the spinner and calls onRefresh directly for the first
 * load, and each pull calls it again. The reply's data.tasklist is parsed into TaskModel objects
 * and handed to appendInsiderTaskList. Every close goes through finish, which sets RESULT_OK with
 * refreshFlag true.
 */
package com.evvalio.apps.taskmgt.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.taskmgt.android.http.RequestHelper;
import com.evvalio.apps.taskmgt.android.model.TaskModel;
import com.evvalio.apps.taskmgt.android.ui.Base.BaseActivity;
import com.evvalio.apps.taskmgt.android.ui.adapter.TaskCommonAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks in which the user takes part (getTaskListByUserRole), opened from the to-do list.
 * The list that opened this screen reloads on return (result refreshFlag).
 */
public class TaskInsiderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout swipeRefreshLayout;
	private TaskCommonAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskmgt_activity_list);
		setGrayUpToolBar();
		setTitle(R.string.task_add_new_insider);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swiperefreshlayout);
		swipeRefreshLayout.setOnRefreshListener(this);
		UltimateRecyclerView recyclerView = (UltimateRecyclerView) findViewById(R.id.id_recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new TaskCommonAdapter(this);
		recyclerView.setAdapter(adapter);
		// Turned on by hand because calling onRefresh directly does not show the spinner.
		swipeRefreshLayout.setRefreshing(true);
		onRefresh();
	}

	@Override
	public void onRefresh() {
		RequestHelper.getTaskListByUserRole(new BackGroundAslpCallBack() {
			@Override
			public void onSuccess(String json) {
				JSONObject data = JSON.parseObject(json).getJSONObject("data");
				if (data != null && data.getJSONArray("tasklist") != null) {
					JSONArray array = data.getJSONArray("tasklist");
					List<TaskModel> models = new ArrayList<>();
					for (int i = 0; i < array.size(); i++) {
						// Each array entry becomes one TaskModel in reply order, so three entries
						// give three models.
						models.add(JSON.parseObject(array.get(i).toString(), TaskModel.class));
					}
					adapter.appendInsiderTaskList(models);
				}
				// Stopped here and again in onFinish, so the spinner also stops when data or
				// tasklist is missing.
				swipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onFinish() {
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("refreshFlag", true);
		setResult(RESULT_OK, intent);
		super.finish();
	}
}
