/*
 * Turns one Task into a flat list of DetailItem rows for a RecyclerView. setList rebuilds the list
 * in display order: a check-list section header, the check items, six common text rows, an
 * attachment section header, the attachments, and then the comments. insertCheck and updateCommon
 * change the list in place and refresh the whole view. Each item's HolderType is returned as its
 * view type, so onCreateViewHolder picks the layout and onBindViewHolder picks the bind method
 * from the same value.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.AttachModel;
import com.evvalio.apps.taskmgt.android.model.CheckModel;
import com.evvalio.apps.taskmgt.android.model.Comment;
import com.evvalio.apps.taskmgt.android.model.DetailItem;
import com.evvalio.apps.taskmgt.android.model.DetailType;
import com.evvalio.apps.taskmgt.android.model.Task;
import com.evvalio.apps.taskmgt.android.ui.Base.BaseActivity;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.TaskDetailViewHolder;
import com.evvalio.apps.taskmgt.android.util.UIUtils;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.HolderType;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.DetailItemType;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailAdapter extends RecyclerView.Adapter<TaskDetailViewHolder> {
	public Context mContext;
	public LayoutInflater mLayoutInflater;
	/**
	 * Row model whose order is the display order; the type of each item decides both its layout
	 * and how it is bound.
	 */
	public List<DetailItem> mItems;

	public TaskDetailAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mItems = new ArrayList<DetailItem>();

	}

	/**
	 * Wraps each attachment in a TYPE_ATTACH row that also carries the task; a null or empty
	 * attachment list yields an empty list, never null.
	 */
	private List<DetailItem> getDetailItemAttach(Task task) {
		List<DetailItem> items = new ArrayList<DetailItem>();
		List<AttachModel> attachmodels = task.getAttachs();
		if ((attachmodels != null) && (attachmodels.size() > 0))
			for (int i = 0; i < attachmodels.size(); i++) {
				DetailItem item = new DetailItem();
				item.setType(HolderType.TYPE_ATTACH);
				item.setAttach(attachmodels.get(i));
				item.setTask(task);
				items.add(item);
			}
		return items;
	}

	/**
	 * Same pattern as the attachment rows, but for check-list entries tagged TYPE_CHECK.
	 */
	private List<DetailItem> getDetailItemCheck(Task task) {
		List<DetailItem> items = new ArrayList<DetailItem>();
		List<CheckModel> checkModels = task.getCheckList();
		if ((checkModels != null) && (checkModels.size() > 0))
			for (int i = 0; i < checkModels.size(); i++) {
				DetailItem item = new DetailItem();
				item.setType(HolderType.TYPE_CHECK);
				item.setCheckModel(checkModels.get(i));
				item.setTask(task);
				items.add(item);
			}
		return items;
	}

	/**
	 * Same pattern for comments, tagged TYPE_COMMENT; a null or empty comment list adds nothing.
	 */
	private List<DetailItem> getDetailItemComment(Task task) {
		List<DetailItem> items = new ArrayList<DetailItem>();
		List<Comment> commentModels = task.getCommentList();
		if ((commentModels != null) && (commentModels.size() > 0))
			for (int i = 0; i < commentModels.size(); i++) {
				DetailItem item = new DetailItem();
				item.setType(HolderType.TYPE_COMMENT);
				item.setComment(commentModels.get(i));
				item.setTask(task);
				items.add(item);
			}
		return items;
	}

	/**
	 * Builds a TYPE_COMMON row whose commonType is a DetailItemType value; updateCommon later
	 * finds rows by that value.
	 */
	private DetailItem getDetailItemCommon(int commonType, String common, Task task) {
		DetailItem item = new DetailItem();
		item.setType(HolderType.TYPE_COMMON);
		item.setCommonType(commonType);
		item.setCommon(common);
		item.setTask(task);
		return item;
	}

	/**
	 * item type标题
	 */
	private DetailItem getDetailItemType(Task task, int titleResId) {
		DetailItem item = new DetailItem();
		item.setType(HolderType.TYPE_TYPE);
		DetailType detailType = new DetailType();
		// The header icon is always the same drawable, whatever the title.
		detailType.setIconResId(R.drawable.ic_time);
		detailType.setTypeTitle(mContext.getResources().getString(titleResId));
		item.setDetailType(detailType);
		item.setTask(task);
		return item;
	}

	public DetailItem getItem(int position) {
		return this.mItems.get(position);
	}

	@Override
	public int getItemCount() {
		return this.mItems.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The stored HolderType is the view type, so every type put into mItems needs a case in
		// onCreateViewHolder.
		return this.mItems.get(position).getType();
	}

	/**
	 * 添加一项,checkmodel
	 */
	public void insertCheck(String title, Task task) {
		// The loop does not stop at the first match, so it keeps the last TYPE_CHECK index and the
		// new entry goes after the last existing check. For example, [header, check, check,
		// endTime…] gives findindex 2 and an insert at 3. With no checks the entry goes to index
		// 1, right after the header that setList puts at 0. An empty list makes add(1, …) throw
		// IndexOutOfBoundsException.
		int findindex = -1;
		for (int i = 0; i < mItems.size(); i++) {
			if (mItems.get(i).getType() == HolderType.TYPE_CHECK) {
				findindex = i;
			}
		}
		DetailItem checkItem = new DetailItem();
		checkItem.setType(HolderType.TYPE_CHECK);
		CheckModel checkModel = new CheckModel();
		// A new entry starts checked and with its most-action flag set.
		checkModel.setIsChecked(true);
		checkModel.setCheckTitle(title);
		checkModel.setIsMostAction(true);
		checkItem.setCheckModel(checkModel);
		checkItem.setTask(task);
		if (findindex != -1) {
			mItems.add(findindex + 1, checkItem);
		} else {
			mItems.add(1, checkItem);
		}
		// A full refresh is used because every position after the insert shifts by one.
		notifyDataSetChanged();
	}

	public void setList(Task task) {
		this.mItems.clear();
		// The list was just cleared, so this condition always holds and the whole list is rebuilt
		// on every call.
		if (this.mItems.size() == 0) {
			DetailItem type = getDetailItemType(task, R.string.detail_check);
			this.mItems.add(type);
			List<DetailItem> checkitems = getDetailItemCheck(task);
			if (checkitems.size()>0) {
				this.mItems.addAll(checkitems);
			}
			// Common rows take the task's raw field values; formatting is left to the view holder.
			DetailItem endTime = getDetailItemCommon(DetailItemType.TYPE_ENDTIME, task.getEndTime(), task);
			this.mItems.add(endTime);
			DetailItem status = getDetailItemCommon(DetailItemType.TYPE_STATUS, task.getStatus(), task);
			this.mItems.add(status);
			DetailItem creator = getDetailItemCommon(DetailItemType.TYPE_CREATOR, task.getCreator(), task);
			this.mItems.add(creator);
			DetailItem executor = getDetailItemCommon(DetailItemType.TYPE_EXECUTOR, task.getExecutor(), task);
			this.mItems.add(executor);
			DetailItem insider = getDetailItemCommon(DetailItemType.TYPE_INSIDER, task.getInsider(), task);
			this.mItems.add(insider);

			DetailItem project = getDetailItemCommon(DetailItemType.TYPE_PROJECT, task.getProjectName(), task);
			this.mItems.add(project);

			// The attachment header is added even when there are no attachments, just as the check
			// header is always added.
			DetailItem attachType = getDetailItemType(task, R.string.detail_attachs);
			this.mItems.add(attachType);
			List<DetailItem> attachitems = getDetailItemAttach(task);
			if (attachitems.size()>0) {
				this.mItems.addAll(attachitems);
			}
			// Comments follow the attachments directly and get no section header of their own.
			List<DetailItem> commentitems = getDetailItemComment(task);
			if (commentitems.size()>0) {
				this.mItems.addAll(commentitems);
			}
		}

	}

	/**
	 * 更新子项
	 */
	public void updateCommon(Task params, int type) {
		// Only TYPE_ENDTIME and TYPE_STATUS are handled, and only the first row with that
		// commonType changes. The DetailItem is changed in place with the new value from params.
		// Any other type changes nothing but still triggers a refresh.
		int found = -1;
		if (type==DetailItemType.TYPE_ENDTIME) {
			for (int i=0;i<mItems.size();i++) {
				int commonType=mItems.get(i).getCommonType();
				if (commonType==DetailItemType.TYPE_ENDTIME) {
					found = i;
					break;
				}
			}
			if(found!=-1){
				DetailItem item = mItems.get(found);
				item.setCommon(params.getEndTime());
			}
		}else if(type==DetailItemType.TYPE_STATUS){
			for (int i=0;i<mItems.size();i++) {
				int commonType=mItems.get(i).getCommonType();
				if (commonType==DetailItemType.TYPE_STATUS) {
					found = i;
					break;
				}
			}
			if(found!=-1){
				DetailItem item = mItems.get(found);
				item.setCommon(params.getStatus());
			}
		}
		// Runs even when no matching row was found.
		this.notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(TaskDetailViewHolder holder, int position) {
		int type = getItemViewType(position);
		DetailItem item = mItems.get(position);
		switch (type) {
		case HolderType.TYPE_ATTACH:
			holder.bindAttachView(item.getAttach(), HolderType.TYPE_ATTACH);
			break;
		case HolderType.TYPE_TYPE:
			holder.bindTypeView(item, HolderType.TYPE_TYPE);
			break;
		case HolderType.TYPE_COMMENT:
			holder.bindCommentView(item.getComment(), HolderType.TYPE_COMMENT);
			break;
		case HolderType.TYPE_CHECK:
			// The check holder gets the adapter and the position so that it can refer back to this
			// row.
			holder.bindCheckView(item.getCheckModel(), HolderType.TYPE_CHECK, this,position);
			break;
		case HolderType.TYPE_COMMON:
			// Common rows are bound only when the context is a BaseActivity; otherwise the holder
			// is left unbound.
			if (mContext instanceof BaseActivity) {
				holder.bindCommonView(item, HolderType.TYPE_COMMON, (BaseActivity) mContext);
			}
			break;
		}
	}

	@Override
	public TaskDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
		case HolderType.TYPE_TYPE:
			View tabTypeView = UIUtils.inflate(R.layout.item_type_taskdetail, parent);
			return new TaskDetailViewHolder(tabTypeView, viewType);
		case HolderType.TYPE_ATTACH:
			View attachView = UIUtils.inflate(R.layout.item_attach_taskdetail, parent);
			return new TaskDetailViewHolder(attachView, viewType);
		case HolderType.TYPE_CHECK:
			View CheckView = UIUtils.inflate(R.layout.item_check_taskdetail, parent);
			return new TaskDetailViewHolder(CheckView, viewType);
		case HolderType.TYPE_COMMENT:
			View commentView = UIUtils.inflate(R.layout.item_comment_taskdetail, parent);
			return new TaskDetailViewHolder(commentView, viewType);
		case HolderType.TYPE_COMMON:
			View commontextview = UIUtils.inflate(R.layout.item_commontext_taskdetail, parent);
			return new TaskDetailViewHolder(commontextview, viewType);
		}
		// A view type without a case here gives a null holder.
		return null;
	}
}
