/*
 * Shows project search results inside BaseProgressFragment, which supplies the loading, empty and
 * content states. A host pushes each result list through notifyPros. That call either clears the
 * adapter and shows a no-match message, or switches to content and hands the items to the
 * adapter's search list. Until onActivityCreated builds the adapter, notifyPros and setProItems
 * only keep the list.
 */
package com.evvalio.apps.taskmgt.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.ProjectItem;
import com.evvalio.apps.taskmgt.android.ui.Base.BaseProgressFragment;
import com.evvalio.apps.taskmgt.android.ui.adapter.ProjectCommonAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;

public class SearchProjectsFragment extends BaseProgressFragment {
	private UltimateRecyclerView mRecyclerView;
	public ProjectCommonAdapter adapter;
	private int flag = 0;
	public ArrayList<ProjectItem> proItems;
	private RecyclerView.LayoutManager mLayoutManager;
	LinearLayoutManager linearLayoutManager;



	private void configRecyclerView() {
		mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(linearLayoutManager);
		adapter = new ProjectCommonAdapter(getActivity());
		initData();
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setLayoutManager(mLayoutManager);
	}

	public void initData(){

	}

	@Override
	public int getLoadingView() {
		return R.id.id_recyclerview;
	}

	public ArrayList<ProjectItem> getProItems() {
		return proItems;
	}

	public void notifyPros(ArrayList<ProjectItem> proItems){
		this.proItems = proItems;
		if(adapter!=null){
			// A null list and an empty list both count as no match; clear runs only when the
			// adapter already holds items.
			if(proItems==null || proItems.isEmpty()){
				if(adapter.mItems!=null){
					adapter.clear();
				}
				setEmpty(null);
				setEmptyMessage("没有匹配的内容");
			}else{
				// Switches to the content state first, then passes the results on.
				setContentShown(true, false);
				adapter.setSearcheProList(this.proItems);
			}
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mRecyclerView = (UltimateRecyclerView) findViewById(R.id.id_recyclerview);
		mRecyclerView.setHasFixedSize(false);
		// Requires an int under the "flag" argument; without the bundle or key this cast throws.
		flag = (int) getArguments().get("flag");
		configRecyclerView();
		// Begins empty with a blank message, so no text appears before a search runs.
		setEmpty(null);
		setEmptyMessage("");
	}


	@Override
	public View onSetContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.taskmgt_fragment_search,container,false);
	}

	/**
	 * Stores the items only; the adapter and view state stay as they were, unlike notifyPros.
	 */
	public void setProItems(ArrayList<ProjectItem> proItems) {
		this.proItems = proItems;
	}
	public void showLoadingView(){
		setLoading();
	}
	public void showNoneText(){
		setEmpty(null);
		setEmptyMessage("");
	}
}
