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
import com.evvalio.apps.taskmgt.android.model.TaskTimeItem;
import com.evvalio.apps.taskmgt.android.ui.Base.BaseActivity;
import com.evvalio.apps.taskmgt.android.ui.adapter.TaskCommonAdapter;
import com.evvalio.apps.taskmgt.android.util.CacheUtil;
import com.evvalio.apps.taskmgt.android.util.PlatformInfo;
import com.evvalio.apps.taskmgt.android.util.TaskItemUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The done tasks (getHaveDoneTaskList, cached first): unticking one reopens it. When a task
 * changed, the list that opened this screen reloads (result refreshFlag).
 */
public class TaskOverActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout swipeRefreshLayout;
	private TaskCommonAdapter adapter;
	private boolean refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskmgt_activity_list);
		setGrayUpToolBar();
		setTitle(R.string.default_over);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swiperefreshlayout);
		swipeRefreshLayout.setOnRefreshListener(this);
		UltimateRecyclerView recyclerView = (UltimateRecyclerView) findViewById(R.id.id_recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new TaskCommonAdapter(this);
		recyclerView.setAdapter(adapter);
		Object cached = CacheUtil.getHaveDoneTaskItemCache(this);
		if (cached instanceof ArrayList) {
			PlatformInfo.getInstance().setHaveDoneTaskItems((ArrayList<TaskTimeItem>) cached);
			adapter.setOverList();
		}
		swipeRefreshLayout.setRefreshing(true);
		onRefresh();
	}

	@Override
	public void onRefresh() {
		RequestHelper.getHaveDoneTask(new BackGroundAslpCallBack() {
			@Override
			public void onSuccess(String json) {
				JSONObject data = JSON.parseObject(json).getJSONObject("data");
				if (data != null && data.getJSONArray("havedonelist") != null) {
					JSONArray array = data.getJSONArray("havedonelist");
					List<TaskModel> models = new ArrayList<>();
					for (int i = 0; i < array.size(); i++) {
						models.add(JSON.parseObject(array.get(i).toString(), TaskModel.class));
					}
					PlatformInfo.getInstance().setHaveDoneTaskItems(TaskItemUtil.getOverList(models));
					CacheUtil.saveHaveDoneTaskItemCache(TaskOverActivity.this);
					adapter.setOverList();
				}
				swipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onFinish() {
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	public void upadteTaskStatus(String taskId, String status) {
		RequestHelper.updateTaskStatus(taskId, status, new BackGroundAslpCallBack());
	}

	public void isRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("refreshFlag", refresh);
		setResult(RESULT_OK, intent);
		super.finish();
	}
}
