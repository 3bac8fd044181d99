/*
 * Shows a pull-to-refresh list of tasks whose contents are sample data built in code, not loaded
 * from anywhere. onCreateView inflates the layout and keeps its root in mView. onActivityCreated
 * then finds the refresh layout and recycler view inside that root, reads the "flag" argument and
 * fills the list through configRecyclerView, so the view must exist before that step. A pull
 * gesture only hides the spinner again after one second; the list is not rebuilt.
 */
package com.evvalio.apps.taskmgt.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.AttachModel;
import com.evvalio.apps.taskmgt.android.model.CheckModel;
import com.evvalio.apps.taskmgt.android.model.Comment;
import com.evvalio.apps.taskmgt.android.model.Task;
import com.evvalio.apps.taskmgt.android.model.TaskItems;
import com.evvalio.apps.taskmgt.android.ui.adapter.MyRecyclerViewAdapter;
import com.evvalio.apps.taskmgt.android.ui.adapter.TaskAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener,
		MyRecyclerViewAdapter.OnItemClickListener {
	private SwipeRefreshLayout mSwipeRefreshLayout;

	private UltimateRecyclerView mRecyclerView;

	private TaskAdapter adapter;

	/**
	 * Root of the inflated layout, assigned in onCreateView; every view lookup in
	 * onActivityCreated goes through it.
	 */
	private View mView;

	/**
	 * Taken from the "flag" fragment argument in onActivityCreated; it stays 0 until then.
	 */
	private int flag = 0;

	private RecyclerView.LayoutManager mLayoutManager;

	LinearLayoutManager linearLayoutManager;

	/**
	 * Builds one TaskItems with two lists and gives it to a new TaskAdapter: three detailed tasks
	 * for the today-end list and five tasks that carry only id, name and progress for the wait-do
	 * list.
	 */
	private void configRecyclerView() {
		mLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(linearLayoutManager);
		adapter = new TaskAdapter(getActivity());
		TaskItems items = new TaskItems();

		List<Task> todayEnds = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			Task model = new Task();
			// Ids come from string concatenation, so i = 0, 1, 2 give "00", "01", "02", while
			// names are numbered from 1.
			model.setId("0"+i);
			model.setName("布局UI界面优化"+(i+1));
			model.setProcess(50);
			List<CheckModel> checkList = new ArrayList<>();
			// Every detailed task gets two check items, two attachments and two comments, each
			// numbered from its own loop index.
			for (int c = 0; c < 2; c++) {
				CheckModel checkModel = new CheckModel();
				checkModel.setCheckId("ck"+c);
				checkModel.setCheckTitle("检查项"+(c+1));
				checkList.add(checkModel);
			}
			model.setCheckList(checkList);
			model.setEndTime("12-23 12:09");
			model.setStatus("重要紧急");
			model.setCreator("张三");

			model.setExecutor("张三；王强；李煜");
			model.setInsider("张三；王强；王五");
			model.setProjectName("这里是项目名称");
			List<AttachModel> attachs = new ArrayList<>();
			for (int a = 0; a < 2; a++) {
				AttachModel attachModel = new AttachModel();
				attachModel.setAttachId("这里是文件"+a);
				attachModel.setAttachName((a+1)+".这里是文件.jpg");
				attachs.add(attachModel);
			}
			model.setAttachs(attachs);
			List<Comment> comments = new ArrayList<>();
			for (int m = 0; m < 2; m++) {
				Comment comment = new Comment();
				comment.setId("c"+m);
				comment.setName("张三"+(m+1));
				comment.setComment("这是评论"+(m+1));
				comment.setTime("12-23 14:23");
				comment.setImgUrl("");
				comments.add(comment);
			}
			model.setCommentList(comments);
			todayEnds.add(model);

		}
		List<Task> waitDos = new ArrayList<>();
		for (int j = 0; j <5; j++) {
			Task model = new Task();
			// The second list uses the prefix "1", giving ids "10" to "14", each with progress 80.
			model.setId("1"+j);
			model.setName("COE流程图"+(j+1));
			model.setProcess(80);
			waitDos.add(model);
		}
		items.setTodayEndList(todayEnds);
		items.setWaitDoList(waitDos);
		// The adapter receives its data before it is attached to the view.
		adapter.setList(items);
		mRecyclerView.setAdapter(adapter);
		// This replaces the manager set earlier, so the vertical, non-reversed mLayoutManager is
		// the one in effect.
		mRecyclerView.setLayoutManager(mLayoutManager);

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.id_swiperefreshlayout);
		mRecyclerView = (UltimateRecyclerView) mView.findViewById(R.id.id_recyclerview);
		mRecyclerView.setHasFixedSize(false);
		// The fragment needs arguments holding an int under "flag"; a missing bundle or key makes
		// this cast throw.
		flag= (int) getArguments().get("flag");
		configRecyclerView();
		mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_dark,
				android.R.color.holo_blue_light,
				android.R.color.holo_green_light,
				android.R.color.holo_green_light);
		mSwipeRefreshLayout.setOnRefreshListener(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.taskmgt_frag_main,container,false);
		return mView;
	}

	@Override
	public void onItemClick(View view, int position) {

	}

	@Override
	public void onItemLongClick(View view, int position) {

	}

	@Override
	public void onRefresh() {
		// A Handler built with no looper binds to the calling thread's looper, the UI thread here,
		// so the runnable may touch the view; after 1000 ms it only stops the spinner.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(false);

				Math.random();
			}
		}, 1000);
	}

}
