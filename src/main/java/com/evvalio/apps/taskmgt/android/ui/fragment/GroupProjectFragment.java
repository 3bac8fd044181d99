/*
 * Shows the tasks of one project entry in a vertical recycler list, taking its inputs through
 * setters that must run before the activity is created. onActivityCreated finds the list view and
 * calls configRecyclerView, which builds the adapter and then calls initData. initData looks the
 * project up in the cache. On a hit it takes the entry's tasks from the open (type 1) or closed
 * (type 2) project list held by PlatformInfo at index; on a miss it searches pro's own entries. An
 * empty result shows the no-tasks message, and onResume redraws whatever list the adapter holds.
 */
package com.evvalio.apps.taskmgt.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.Project;
import com.evvalio.apps.taskmgt.android.model.ProjectEntry;
import com.evvalio.apps.taskmgt.android.model.ProjectItem;
import com.evvalio.apps.taskmgt.android.ui.Base.BaseProgressFragment;
import com.evvalio.apps.taskmgt.android.ui.adapter.TaskCommonAdapter;
import com.evvalio.apps.taskmgt.android.util.MgtCacheUtil;
import com.evvalio.apps.taskmgt.android.util.PlatformInfo;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.List;

public class GroupProjectFragment extends BaseProgressFragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Set on the list first and replaced by mLayoutManager once data is loaded; both managers are
	 * vertical and not reversed.
	 */
	LinearLayoutManager linearLayoutManager;
	private UltimateRecyclerView mRecyclerView;
	public TaskCommonAdapter adapter;
	private RecyclerView.LayoutManager mLayoutManager;

	private ProjectItem item;
	private Project pro;
	private ProjectEntry entry;
	private Context context;
	/**
	 * Chooses the source in initData's cache branch: 1 for open projects, 2 for closed; any other
	 * value leaves the adapter with no items.
	 */
	private int type;
	/**
	 * Position of the project in the chosen PlatformInfo list; -1 skips the lookup.
	 */
	private int index;
	private boolean isManager = false;

	private String flag = "";

	private void configRecyclerView() {
		setContentShown(true, false);
		mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(linearLayoutManager);// 布局管理器
		adapter = new TaskCommonAdapter(getActivity());
		// setManager receives the value given through setIsManager; the getter calls below read
		// back the same fields.
		adapter.setManager(isManager);
		item = getItem();
		pro = getPro();
		entry = getEntry();
		type = getType();
		index = getIndex();
		isManager = isManager();
		// initData needs the adapter created above and the fields read just before, so it must run
		// after them.
		initData();
		mRecyclerView.setLayoutManager(mLayoutManager);//设置自己的布局管理器
		mRecyclerView.enableDefaultSwipeRefresh(false);
	}

	public ProjectEntry getEntry() {
		return entry;
	}

	public String getFlag() {
		return flag;
	}

	public int getIndex() {
		return index;
	}

	public ProjectItem getItem() {
		return item;
	}

	public Project getPro() {
		return pro;
	}

	public int getType() {
		return type;
	}

	/**
	 * Fills the adapter from one of two sources and only then attaches it to the list. pro and
	 * entry must be non-null and context must be set, because pro.getId(), entry.getId() and the
	 * cache lookup use them.
	 */
	public void initData() {
		ProjectItem tempPro = MgtCacheUtil.findProjectByIdCache(context, pro.getId());
		if (tempPro != null) {
			List<ProjectEntry> entries = null;
			int j = -1;
			// The search has no break, so if ids repeat, the last match wins: matches at 1 and 3
			// give j = 3. If nothing matches, j stays -1 and the final empty check decides what is
			// shown.
			if (type == 1 && index != -1) {
				entries = PlatformInfo.getInstance().getProjectItems().get(index).getPro().getEntries();
				for (int i = 0; i < entries.size(); i++) {
					if (entries.get(i).getId().equals(entry.getId())) {
						j = i;
					}
				}
				if (j != -1) {
					if (entries.get(j).getTaskModels() != null && entries.get(j).getTaskModels().size() > 0) {
						adapter.mItems = PlatformInfo.getInstance().getProjectItems().get(index).getPro().getEntries()
								.get(j).getTaskModels();
						adapter.notifyDataSetChanged();
						setEmptyMessage("");
						setContentShown(true, false);
					} else {
						adapter.notifyDataSetChanged();
						setEmpty(null);
						setEmptyMessage("暂无任务");
					}
				}
			} else if (type == 2 && index != -1) {
				// Same search over closed projects; an entry with no tasks is not handled here but
				// by the empty check below.
				entries = PlatformInfo.getInstance().getClosedProjectItems().get(index).getPro().getEntries();
				for (int i = 0; i < entries.size(); i++) {
					if (entries.get(i).getId().equals(entry.getId())) {
						j = i;
					}
				}
				if (j != -1 && entries.get(j).getTaskModels() != null && entries.get(j).getTaskModels().size() > 0) {
					adapter.mItems = PlatformInfo.getInstance().getClosedProjectItems().get(index).getPro()
							.getEntries().get(j).getTaskModels();
					adapter.notifyDataSetChanged();
					setEmptyMessage("");
					setContentShown(true, false);
				}

			}

		} else {
			// Cache miss: use the entries carried by pro itself, taking the first entry whose id
			// matches.
			if (pro != null && pro.getEntries() != null) {
				for (int i = 0; i < pro.getEntries().size(); i++) {
					if (pro.getEntries().get(i).getId().equals(entry.getId())) {
						adapter.mItems = pro.getEntries().get(i).getTaskModels();
						break;
					}
				}
			}
		}
		// Runs after every path, so any path that left the adapter with no items, including an
		// unmatched entry, ends with the no-tasks message.
		if (adapter.getItemCount() == 0) {
			adapter.notifyDataSetChanged();
			setEmpty(null);
			setEmptyMessage("暂无任务");
		}
		mRecyclerView.setAdapter(adapter);
	}

	@Override
	public int getLoadingView() {
		return R.id.id_recyclerview;
	}

	public boolean isManager() {
		return isManager;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Stored for initData's cache lookup, so it has to be set before configRecyclerView runs.
		context = getActivity();
		mRecyclerView = (UltimateRecyclerView) findViewById(R.id.id_recyclerview);
		mRecyclerView.setHasFixedSize(false);
		flag = getFlag();
		pro = getPro();
		configRecyclerView();
	}

	/**
	 * Empty because pull-to-refresh is turned off in configRecyclerView.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws on return so the rows match the current contents of mItems; skipped before
		// configRecyclerView has created the adapter or when no list was assigned.
		if (adapter != null && adapter.mItems != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onSetContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.taskmgt_fragment_tab_group, container, false);
	}

	public void setEntry(ProjectEntry entry) {
		this.entry = entry;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setIsManager(boolean isManager) {
		this.isManager = isManager;
	}

	public void setItem(ProjectItem item) {
		this.item = item;
	}

	public void setPro(Project pro) {
		this.pro = pro;
	}

	public void setType(int type) {
		this.type = type;
	}
}
