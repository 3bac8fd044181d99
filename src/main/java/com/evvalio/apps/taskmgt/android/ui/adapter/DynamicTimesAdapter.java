package com.evvalio.apps.taskmgt.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.DynamicModel;
import com.evvalio.apps.taskmgt.android.model.DynamicTimes;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.DynamicTimesViewHolder;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.HolderType;
import com.evvalio.apps.taskmgt.android.util.UIUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity feed: for each day its date row, then that day's entries.
 */
public class DynamicTimesAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {

	private final Context mContext;
	private final List<Object> mItems = new ArrayList<>();

	public DynamicTimesAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<DynamicTimes> days) {
		mItems.clear();
		if (days != null) {
			for (DynamicTimes day : days) {
				mItems.add(day.getPublishTime());
				mItems.addAll(day.getDynamicList());
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getAdapterItemCount() {
		return mItems.size();
	}

	@Override
	public int getItemViewType(int position) {
		int viewType = super.getItemViewType(position);
		if (viewType == HEADER || viewType == FOOTER || viewType == CHANGED_FOOTER) {
			return viewType;
		}
		return mItems.get(position) instanceof String ? HolderType.TYPE_DYNAMIC_TIME : HolderType.TYPE_DYNAMIC_DYNAMIC;
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(View view) {
		return new UltimateRecyclerviewViewHolder(view);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolderType(ViewGroup parent, int viewType) {
		if (viewType == HolderType.TYPE_DYNAMIC_TIME) {
			return new DynamicTimesViewHolder(UIUtils.inflate(R.layout.task_item_dynamic_time, parent), viewType);
		}
		return new DynamicTimesViewHolder(UIUtils.inflate(R.layout.task_item_dynamic, parent), viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int type = getItemViewType(position);
		if (type == HolderType.TYPE_DYNAMIC_TIME) {
			((DynamicTimesViewHolder) holder).bindItemView((String) mItems.get(position));
		} else if (type == HolderType.TYPE_DYNAMIC_DYNAMIC) {
			((DynamicTimesViewHolder) holder).bindItemView((DynamicModel) mItems.get(position), mContext);
		}
	}

	@Override
	public long generateHeaderId(int position) {
		return -1;
	}
}
