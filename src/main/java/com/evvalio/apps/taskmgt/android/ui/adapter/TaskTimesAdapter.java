/*
 * Flattens task data into TaskTimeItem rows for an UltimateViewAdapter list. There are four modes.
 * The end-time mode puts a time header before each group's tasks and ends with a margin row and an
 * end row. The group, overdue and search modes list tasks one per row and end with a
 * TYPE_END_MARGIN row. Each set* method clears mItems and then calls its append* method, which
 * fills the list only when it is empty. getItemViewType passes the superclass's types 1, 2 and 3
 * through unchanged and otherwise returns the item's own type, and the create and bind switches
 * dispatch on that value.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.Task;
import com.evvalio.apps.taskmgt.android.model.TaskTimeItem;
import com.evvalio.apps.taskmgt.android.model.TaskTimes;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.TaskTimesViewHolder;
import com.evvalio.apps.taskmgt.android.util.DateUtils;
import com.evvalio.apps.taskmgt.android.util.UIUtils;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.HolderType;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class TaskTimesAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
	public Context mContext;
	public LayoutInflater mLayoutInflater;
	public List<TaskTimeItem> mItems;
	/**
	 * Localized end-time text added after the formatted date in time header rows.
	 */
	private String timeBuffer;

	public TaskTimesAdapter(Context context) {
		mContext = context;
		timeBuffer = mContext.getResources().getString(R.string.end_time);
		mLayoutInflater = LayoutInflater.from(context);
		mItems = new ArrayList<TaskTimeItem>();
	}

	/**
	 * Trailing rows for the end-time mode: a margin row followed by the end row.
	 */
	private List<TaskTimeItem> getTaskEndItemList() {
		List<TaskTimeItem> itemLists = new ArrayList<TaskTimeItem>();
		TaskTimeItem marginItem = new TaskTimeItem();
		marginItem.setType(HolderType.TYPE_MARGIN);
		itemLists.add(marginItem);

		TaskTimeItem endItem = new TaskTimeItem();
		endItem.setType(HolderType.TYPE_END);
		itemLists.add(endItem);
		return itemLists;
	}

	/**
	 * Each task becomes one TYPE_TASK row; a null list throws NullPointerException.
	 */
	private List<TaskTimeItem> getTaskGroupItemList(List<Task> taskList) {
		List<TaskTimeItem> itemLists = new ArrayList<TaskTimeItem>();
		for (int t = 0; t < taskList.size(); t++) {
			TaskTimeItem item = new TaskTimeItem();
			item.setType(HolderType.TYPE_TASK);
			item.setTask(taskList.get(t));
			itemLists.add(item);
		}
		return itemLists;
	}

	/**
	 * Same as the group rows, but tagged TYPE_TASK_OVER so they use the overdue layout and binder.
	 */
	private List<TaskTimeItem> getTaskOverItemList(List<Task> taskList) {
		List<TaskTimeItem> itemLists = new ArrayList<TaskTimeItem>();
		for (int t = 0; t < taskList.size(); t++) {
			TaskTimeItem item = new TaskTimeItem();
			item.setType(HolderType.TYPE_TASK_OVER);
			item.setTask(taskList.get(t));
			itemLists.add(item);
		}
		return itemLists;
	}

	/**
	 * Gives one TYPE_TIME header followed by the group's tasks, each carrying the same end time. A
	 * group with 2 tasks gives 3 rows.
	 */
	private List<TaskTimeItem> getTaskTiemItemList(TaskTimes endtask) {
		String endTime = endtask.getEndTaskTime();
		List<TaskTimeItem> itemLists = new ArrayList<TaskTimeItem>();

		TaskTimeItem timeItem = new TaskTimeItem();
		timeItem.setType(HolderType.TYPE_TIME);
		timeItem.setEndTaskTime(endTime);
		itemLists.add(timeItem);
		List<Task> taskList = endtask.getTaskList();
		for (int t = 0; t < taskList.size(); t++) {
			TaskTimeItem item = new TaskTimeItem();
			item.setType(HolderType.TYPE_TASK);
			item.setTask(taskList.get(t));
			item.setEndTaskTime(endTime);
			itemLists.add(item);
		}
		return itemLists;
	}

	public void appendGroupList(List<Task> grouplist) {
		// The list fills only when it is empty, so a second call without clearing does nothing;
		// the set* methods clear the list first.
		if (this.mItems.size() == 0) {
			List<TaskTimeItem> endtaskitem = getTaskGroupItemList(grouplist);
			this.mItems.addAll(endtaskitem);
			TaskTimeItem loaditem = new TaskTimeItem();
			loaditem.setType(HolderType.TYPE_END_MARGIN);
			mItems.add(loaditem);
			notifyDataSetChanged();
		}
	}

	public void appendList(List<TaskTimes> endtasklist) {
		if (this.mItems.size() == 0) {
			// Two groups of 2 and 1 tasks give 3 + 2 rows, and the two trailing rows bring the
			// total to 7.
			for (int i = 0; i < endtasklist.size(); i++) {
				List<TaskTimeItem> endtaskitem = getTaskTiemItemList(endtasklist.get(i));
				this.mItems.addAll(endtaskitem);
			}
			List<TaskTimeItem> taskendlist = getTaskEndItemList();
			this.mItems.addAll(taskendlist);
			notifyDataSetChanged();
		}
	}

	public void appendOverList(List<Task> grouplist) {
		if (this.mItems.size() == 0) {
			List<TaskTimeItem> endtaskitem = getTaskOverItemList(grouplist);
			this.mItems.addAll(endtaskitem);
			TaskTimeItem loaditem = new TaskTimeItem();
			loaditem.setType(HolderType.TYPE_END_MARGIN);
			mItems.add(loaditem);
			notifyDataSetChanged();
		}

	}

	public void appendSearchList(List<Task> searchlist) {
		if (this.mItems.size() == 0) {
			// Search results reuse the plain TYPE_TASK rows and layout.
			List<TaskTimeItem> searchitem = getTaskGroupItemList(searchlist);
			this.mItems.addAll(searchitem);
			TaskTimeItem loaditem = new TaskTimeItem();
			loaditem.setType(HolderType.TYPE_END_MARGIN);
			mItems.add(loaditem);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		// Passes mItems to the superclass's clear helper.
		this.clear(this.mItems);
	}

	@Override
	public int getAdapterItemCount() {
		// Counts only the data rows in mItems; getItemCount is left to the superclass.
		return this.mItems.size();
	}

	@Override
	public int getItemCount() {
		return super.getItemCount();
	}

	/**
	 * 重写getItemViewType（）
	 */
	@Override
	public int getItemViewType(int position) {
		int parentCount = super.getItemViewType(position);
		// Types 1, 2 and 3 come from the superclass's own rows and are returned as they are; any
		// other position indexes mItems directly.
		if ((parentCount == 2) || (parentCount == 1) || (parentCount == 3)) {
			return parentCount;
		}
		TaskTimeItem item = this.mItems.get(position);
		return item.getType();
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(View v) {
		return new UltimateRecyclerviewViewHolder(v);
	}

	public void insert(TaskTimeItem taskTimeItem, int position) {
		insert(this.mItems, taskTimeItem, position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Every branch casts to TaskTimesViewHolder. TYPE_MARGIN has no case and TYPE_END_MARGIN
		// does nothing, so those rows just show their inflated layout.
		int type = this.getItemViewType(position);
		switch (type) {
		case HolderType.TYPE_END:
			((TaskTimesViewHolder) holder).bindEndItemView(mContext);
			break;
		case HolderType.TYPE_TASK_OVER:
			TaskTimeItem overItem = mItems.get(position);
			((TaskTimesViewHolder) holder).bindOverItemView(overItem.getTask(), mContext);
			break;
		case HolderType.TYPE_END_MARGIN:
			break;
		case HolderType.TYPE_TASK:
			TaskTimeItem item = mItems.get(position);
			((TaskTimesViewHolder) holder).bindItemView(item.getTask(), mContext);
			break;
		case HolderType.TYPE_TIME:
			TaskTimeItem timeItem = mItems.get(position);
			((TaskTimesViewHolder) holder).bindItemView(DateUtils.strToDate(timeItem.getEndTaskTime()) + timeBuffer);
			break;
		}
	}

	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolderType(ViewGroup parent, int viewType) {
		switch (viewType) {
		case HolderType.TYPE_TASK:
			View tabListItem = UIUtils.inflate(R.layout.item_tab_hometask, parent);
			return new TaskTimesViewHolder(tabListItem, viewType);
		case HolderType.TYPE_TIME:
			View tabEndTimeItem = UIUtils.inflate(R.layout.task_item_type_hometask, parent);
			return new TaskTimesViewHolder(tabEndTimeItem, viewType);
		case HolderType.TYPE_MARGIN:
			View marginView = UIUtils.inflate(R.layout.task_item_margin_hometask, parent);
			return new TaskTimesViewHolder(marginView, viewType);
		case HolderType.TYPE_END:
			View endView = UIUtils.inflate(R.layout.task_item_over_hometask, parent);
			return new TaskTimesViewHolder(endView, viewType);
		case HolderType.TYPE_TASK_OVER:
			View overView = UIUtils.inflate(R.layout.task_item_over_task, parent);
			return new TaskTimesViewHolder(overView, viewType);
		case HolderType.TYPE_END_MARGIN:
			View endMarginView = UIUtils.inflate(R.layout.item_taskmgt_end_margin, parent);
			return new TaskTimesViewHolder(endMarginView, viewType);
		// The superclass's reserved types are created by the superclass.
		case 1:
			return super.onCreateViewHolder(parent, viewType);
		case 3:
			return super.onCreateViewHolder(parent, viewType);
		case 2:
			return super.onCreateViewHolder(parent, viewType);
		}
		// An unknown view type gives a null holder.
		return null;
	}

	public void remove(int position) {
		remove(this.mItems, position);
	}

	/**
	 * Clearing first lets the empty-list guard in the append method pass.
	 */
	public void setGroupProList(List<Task> grouplist) {
		this.mItems.clear();
		this.appendGroupList(grouplist);
	}

	public void setList(List<TaskTimes> endtasklist) {
		this.mItems.clear();
		this.appendList(endtasklist);
	}

	public void setOverList(List<Task> grouplist) {
		this.mItems.clear();
		this.appendOverList(grouplist);
	}

	public void setSearchList(List<Task> searchlist) {
		this.mItems.clear();
		this.appendSearchList(searchlist);
	}

	public class Type {

		public static final int TYPE_HEADER = 111;
		public static final int TYPE_TASK = 112;
	}

	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
	}

	@Override
	public long generateHeaderId(int position) {
		// Every position shares header id 0.
		return 0;
	}

}
