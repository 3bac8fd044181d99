/*
 * Lists the active projects in up to two groups, common and other, showing cached data at once and
 * then replacing it with a server response. If the cache holds items, configRecyclerView stores
 * them in the PlatformInfo singleton and renders them before requesting; otherwise it shows the
 * spinner and requests. A successful response is parsed with fastjson into Project objects, merged
 * with role data from the earlier items, grouped, flattened into ProjectItems kept in
 * PlatformInfo, cached and handed to the adapter.
 */
package com.evvalio.apps.taskmgt.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.http.BackGroundAslpCallBack;
import com.evvalio.apps.taskmgt.android.http.RequestHelper;
import com.evvalio.apps.taskmgt.android.model.Project;
import com.evvalio.apps.taskmgt.android.model.ProjectItem;
import com.evvalio.apps.taskmgt.android.model.ProjectTypes;
import com.evvalio.apps.taskmgt.android.ui.adapter.ProjectCommonAdapter;
import com.evvalio.apps.taskmgt.android.util.CacheUtil;
import com.evvalio.apps.taskmgt.android.util.PlatformInfo;
import com.evvalio.apps.taskmgt.android.util.ProjectItemUtil;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.ProjectConstant;
import com.evvalio.apps.tools.aslp.AslpError;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ProjectTypesFragment extends Fragment  implements 
		SwipeRefreshLayout.OnRefreshListener{

	private SwipeRefreshLayout mSwipeRefreshLayout;
	public ProjectCommonAdapter adapter;
	private UltimateRecyclerView mRecyclerView;
	private View mView;
	private int flag = 0;
	private RecyclerView.LayoutManager mLayoutManager;
	/**
	 * The hosting activity, set in onActivityCreated before configRecyclerView runs; the cache and
	 * ProjectItemUtil calls need it.
	 */
	private Context context;
	LinearLayoutManager linearLayoutManager;
	
	/**
	 * Starts as the cached items. In onSuccess it is replaced by whatever PlatformInfo holds
	 * before the new data is stored, and modifyPro searches it.
	 */
	private ArrayList<ProjectItem> items;
	/**
	 * Rebuilt on each successful response with zero, one or two groups, the common group first.
	 */
	public ArrayList<ProjectTypes> projectTypesList;

	private void configRecyclerView() {
		mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(linearLayoutManager);
		adapter = new ProjectCommonAdapter(getActivity());
		mRecyclerView.setAdapter(adapter);

		items = (ArrayList<ProjectItem>) CacheUtil.getActiveProjectTypesItemCache(context);
		if(items!=null && items.size()>0){
			//有缓存，先展示缓存数据
			PlatformInfo.getInstance().setProjectItems(items);
			// setList takes no arguments; the cached items were placed in PlatformInfo on the line
			// before.
			adapter.setList();
			//再请求最新数据
			mSwipeRefreshLayout.post(new Runnable() {
				public void run() {
					getData(true);
				}
			});
		}else{
			mSwipeRefreshLayout.post(new Runnable() {
				public void run() {
					mSwipeRefreshLayout.setRefreshing(true);
					getData(true);
				}
			});
		}

		mRecyclerView.setLayoutManager(mLayoutManager);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.id_swiperefreshlayout);
		mRecyclerView = (UltimateRecyclerView) mView.findViewById(R.id.id_recyclerview);
		mRecyclerView.setHasFixedSize(false);
		flag = (int) getArguments().get("flag");

		configRecyclerView();

		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
				android.R.color.holo_blue_light,
				android.R.color.holo_green_light,
				android.R.color.holo_green_light);

		mSwipeRefreshLayout.setOnRefreshListener(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_tab_task,container,false);
		return mView;
	}

	public void initData(){
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 10001 returning OK only redraws the current data, without a new request.
		if (requestCode == 10001) {
			switch (resultCode) {
				case Activity.RESULT_OK:
					adapter.notifyDataSetChanged();
					break;
			}
		}
		if (requestCode == 1002) {
			switch (resultCode) {
				case Activity.RESULT_OK:
					// An OK result for 1002 must carry an intent; the list reloads only when it
					// sets "refreshFlag" to true.
					boolean refreshFlag = data.getBooleanExtra("refreshFlag", false);
					if (refreshFlag) {
						getData(true);
					}
					break;
			}
		}
	}
	/**
	 * 数据请求
	 * **/
	private void getData(boolean refresh){
		// Each ending callback (cancelled, error, failure and finish) turns the spinner off.
		RequestHelper.getActiveProject(new BackGroundAslpCallBack(){

			@Override
			public void onCancelled() {
				super.onCancelled();
				mSwipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onError(AslpError error) {
				super.onError(error);
				mSwipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onFailer(int code, String message) {
				super.onFailer(code, message);
				mSwipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				mSwipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				JSONObject json = JSON.parseObject(result);
				// If the response has no "data" object, the view, PlatformInfo and the cache keep
				// their previous content.
				JSONObject data = json.getJSONObject("data");
				// The items held before this response are read back for merging. count is their
				// size, or 0 when there are none, and then no project is merged.
				items = PlatformInfo.getInstance().getProjectItems();
				int count = 0;
				if(items==null){

				}else{
					count = items.size();
				}
				//更新view
				if(data!=null){
					JSONArray commonArray = data.getJSONArray("commonProjects");
					List<Project> commonList = new ArrayList<Project>();
					projectTypesList = new ArrayList<ProjectTypes>();
					// A group is added only when its array is non-empty; for example, 3 common and
					// 0 other projects give one TYPE_COMMON group holding 3 projects.
					if(commonArray.size()>0){
						ProjectTypes projectTypes = new ProjectTypes();
						projectTypes.setType(ProjectConstant.TYPE_COMMON);
						for(int i = 0; i <commonArray.size();i++){
							Project pro = JSON.parseObject(commonArray.get(i).toString(),Project.class);
							if(count>0){//更新项目角色状态
								pro = modifyPro(pro);
							}
							commonList.add(pro);
						}
						projectTypes.setPros(commonList);
						projectTypesList.add(projectTypes);
					}
					
					JSONArray otherArray = data.getJSONArray("otherProjects");
					List<Project> otherList = new ArrayList<Project>();
					if(otherArray.size()>0){
						ProjectTypes projectTypes = new ProjectTypes();
						projectTypes.setType(ProjectConstant.TYPE_OTHER);
						for(int i = 0; i <otherArray.size();i++){
							Project pro = JSON.parseObject(otherArray.get(i).toString(),Project.class);
							//更新项目角色状态
							if(count>0){
								pro = modifyPro(pro);
							}
							otherList.add(pro);
						}
						projectTypes.setPros(otherList);
						projectTypesList.add(projectTypes);
					}
					// The new ProjectItems are stored before the cache is saved; the save call
					// receives only the context.
					PlatformInfo.getInstance().setProjectItems(ProjectItemUtil.getProjectList(context, projectTypesList));
					//缓存activeProjectItems
					CacheUtil.saveActiveProjectsItemCache(context);
					adapter.setList();
					//更新当前的view
					mSwipeRefreshLayout.setRefreshing(false);
				}
			}

		});
	}
	/**
	 * 设置项目权限
	 * **/
	private Project modifyPro(Project pro){
		// Linear search for earlier items with the same project id. A match always copies the
		// manager flag, but copies entries, manager, create, normal and file lists only when they
		// are non-null, so absent earlier lists leave server values in place. The loop does not
		// stop at a match, so with duplicate ids the last one wins.
		for(int j =0 ; j <items.size(); j ++){
			Project temp = items.get(j).getPro();
			if(temp!=null && temp.getId().equals(pro.getId())){
				pro.setIsManager(temp.isManager());
				if(temp.getEntries()!=null){
					pro.setEntries(temp.getEntries());
				}
				if(temp.getManagerList()!=null){
					pro.setManagerList(temp.getManagerList());
				}
				if(temp.getCreateList()!=null){
					pro.setCreateList(temp.getCreateList());
				}
				if(temp.getNormalList()!=null){
					pro.setNormalList(temp.getNormalList());
				}
				if(temp.getFiles()!=null){
					pro.setFiles(temp.getFiles());
				}
			}
		}
		return pro;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws from the adapter's current data on each resume; the null check covers a resume
		// before the adapter exists.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		//请求网络
		getData(true);
	}

}
