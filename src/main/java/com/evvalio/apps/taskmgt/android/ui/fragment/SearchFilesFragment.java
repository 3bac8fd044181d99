/*
 * Shows file search results inside BaseProgressFragment, which supplies the loading, empty and
 * content states. A host pushes each result list through notifyFiles. That call either clears the
 * adapter and shows a no-match message, or switches to content and passes the list on. Before
 * onActivityCreated creates the adapter, notifyFiles and setFiles only store the list.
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
import com.evvalio.apps.taskmgt.android.model.FileModel;
import com.evvalio.apps.taskmgt.android.ui.Base.BaseProgressFragment;
import com.evvalio.apps.taskmgt.android.ui.adapter.ProjectSearchAttachAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;

public class SearchFilesFragment extends BaseProgressFragment {
	private UltimateRecyclerView mRecyclerView;
	public ProjectSearchAttachAdapter adapter;
	private int flag = 0;
	ArrayList<FileModel> files;
	private RecyclerView.LayoutManager mLayoutManager;

	LinearLayoutManager linearLayoutManager;

	private void configRecyclerView() {
		mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(linearLayoutManager);
		adapter = new ProjectSearchAttachAdapter(getActivity());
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

	public ArrayList<FileModel> getFiles() {
		return files;
	}
	public void notifyFiles(ArrayList<FileModel> files){
		this.files = files;
		if(adapter!=null){
			// Null and empty results are handled alike; clear is called only when the adapter
			// already holds a list.
			if(files==null || files.isEmpty()){
				if(adapter.files!=null){
					adapter.clear();
				}
				setEmpty(null);
				setEmptyMessage("没有匹配的内容");
			}else{
				// The content state is shown before the adapter gets the new list.
				setContentShown(true, false);
				adapter.setFileList(this.files);
			}
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mRecyclerView = (UltimateRecyclerView) findViewById(R.id.id_recyclerview);
		mRecyclerView.setHasFixedSize(false);
		// Needs an int under the "flag" argument; a missing bundle or key makes this cast throw.
		flag = (int) getArguments().get("flag");
		configRecyclerView();
		// Starts in the empty state with a blank message, so nothing shows before the first
		// search.
		setEmpty(null);
		setEmptyMessage("");
	}


	@Override
	public View onSetContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.taskmgt_fragment_search,container,false);
	}

	/**
	 * Unlike notifyFiles, this stores the list without touching the adapter or the view state.
	 */
	public void setFiles(ArrayList<FileModel> files) {
		this.files = files;
	}
	public void showLoadingView(){
		setLoading();
	}
	public void showNoneText(){
		setEmpty(null);
		setEmptyMessage("");
	}

}
