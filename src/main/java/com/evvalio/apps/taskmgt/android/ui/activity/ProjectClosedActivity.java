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
import com.evvalio.apps.taskmgt.android.model.Project;
import com.evvalio.apps.taskmgt.android.model.ProjectItem;
import com.evvalio.apps.taskmgt.android.model.ProjectTypes;
import com.evvalio.apps.taskmgt.android.ui.Base.BaseActivity;
import com.evvalio.apps.taskmgt.android.ui.adapter.ProjectCommonAdapter;
import com.evvalio.apps.taskmgt.android.util.CacheUtil;
import com.evvalio.apps.taskmgt.android.util.PlatformInfo;
import com.evvalio.apps.taskmgt.android.util.ProjectItemUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The closed projects (getClosedProjectList, cached first); a project opens in
 * ProjectTabActivity. The project list that opened this screen reloads on return.
 */
public class ProjectClosedActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout swipeRefreshLayout;
	private ProjectCommonAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskmgt_activity_list);
		setGrayUpToolBar();
		setTitle(R.string.project_type_close);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swiperefreshlayout);
		swipeRefreshLayout.setOnRefreshListener(this);
		UltimateRecyclerView recyclerView = (UltimateRecyclerView) findViewById(R.id.id_recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new ProjectCommonAdapter(this);
		recyclerView.setAdapter(adapter);
		Object cached = CacheUtil.getClosedProjectItemCache(this);
		if (cached instanceof ArrayList) {
			PlatformInfo.getInstance().setClosedProjectItems((ArrayList<ProjectItem>) cached);
			adapter.setClosedList();
		}
		swipeRefreshLayout.setRefreshing(true);
		onRefresh();
	}

	@Override
	public void onRefresh() {
		RequestHelper.getClosedProject(new BackGroundAslpCallBack() {
			@Override
			public void onSuccess(String json) {
				JSONObject data = JSON.parseObject(json).getJSONObject("data");
				if (data != null && data.getJSONArray("closedProjects") != null) {
					JSONArray array = data.getJSONArray("closedProjects");
					List<Project> pros = new ArrayList<>();
					for (int i = 0; i < array.size(); i++) {
						pros.add(JSON.parseObject(array.get(i).toString(), Project.class));
					}
					ProjectTypes types = new ProjectTypes();
					types.setPros(pros);
					PlatformInfo.getInstance().setClosedProjectItems(ProjectItemUtil.getClosedProject(types));
					CacheUtil.saveClosedProjectsItemCache(ProjectClosedActivity.this);
					adapter.setClosedList();
				}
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
