/*
 * Feeds a list of Channel rows to an UltimateViewAdapter-based RecyclerView. setList replaces the
 * backing list mItems and refreshes the view, while insert, remove and clear pass mItems to the
 * base adapter's helpers. getItemViewType lets the base adapter keep its own types and otherwise
 * uses each channel's getType, so onCreateViewHolderType and onBindViewHolder switch on the same
 * codes. TYPE_ITEM rows are inflated from item_channel and bound through ChannelViewHolder, which
 * receives this adapter and the context; TYPE_BUTTON rows get a bare View and no binding.
 */
package com.evvalio.apps.calendar.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.model.Channel;
import com.evvalio.apps.calendar.android.ui.adapter.holder.ChannelViewHolder;
import com.evvalio.apps.calendar.android.util.UIUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

/***
 * 栏目列表的Adapter
 * 
 */
public class ChannelAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {


	/**
	 * TYPE_ITEM 栏目向Item
	 */
	public class Type {
		/**
		 * View-type codes returned by Channel.getType; they must stay apart from 1, 2 and 3, which
		 * onCreateViewHolderType hands back to the base adapter.
		 */
		public static final int TYPE_BUTTON = 334;
		public static final int TYPE_ITEM = 100;
	}

	public ArrayList<Channel> mItems;

	public LayoutInflater mLayoutInflater;

	public Context mContext;


	public boolean isEdit;

	public ChannelAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mItems = new ArrayList<Channel>();
	}

	public void clear() {
		clear(mItems);
	}

	@Override
	public int getAdapterItemCount() {
		return mItems.size();
	}

	@Override
	public long generateHeaderId(int position) {
		return 0;
	}

	@Override
	public int getItemCount() {
		return super.getItemCount();
	}

	@Override
	public int getItemViewType(int position) {
		int type = super.getItemViewType(position);
		// 1, 2 and 3 are the base adapter's own view types
		if (type == 2 || type == 1 || type == 3) {
			return type;
		}

		// Positions index mItems directly, so any row the base adapter does not claim must lie
		// between 0 and mItems.size() - 1.
		return mItems.get(position).getType();
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(View view) {
		return new UltimateRecyclerviewViewHolder(view);
	}

	public void insert(Channel object, int position) {
		insert(mItems, object, position);
	}

	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		int type = getItemViewType(position);
		switch (type){
			case Type.TYPE_ITEM: {
				// The channel at this position is handed to the holder along with the adapter
				// itself, so the holder can act on the adapter while binding.
				Channel item = mItems.get(position);
				((ChannelViewHolder) holder).bindItemView(ChannelAdapter.this, item, mContext);
				break;
			}
			default:
				break;
		}
	}

	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolderType(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		switch (viewType){
			case Type.TYPE_ITEM: {
				View view = UIUtils.inflate(R.layout.item_channel, parent);
				holder = new ChannelViewHolder(view, viewType);
				break;
			}
			case Type.TYPE_BUTTON: {
				// Button rows need no content, so an empty View wrapped by getViewHolder fills the
				// slot, and onBindViewHolder binds nothing for them.
				holder = getViewHolder(new View(parent.getContext()));
				break;
			}
			// Codes 1 to 3 go to the base adapter's onCreateViewHolder so its own rows still get
			// their holders.
			case 1: {
				holder = super.onCreateViewHolder(parent, viewType);
				break;
			}
			case 2:{
				holder = super.onCreateViewHolder(parent, viewType);
				break;
			}
			case 3:{
				holder = super.onCreateViewHolder(parent, viewType);
				break;
			}
			default:
				holder = null;
				break;
		}
		return holder;
	}

	public void remove(int position) {
		remove(mItems, position);
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public void setList(List<Channel> channels) {
		// The given channels are copied into the existing list rather than kept as the same
		// object, so later changes to the caller's list do not reach the adapter; a null argument
		// throws at addAll.
		if (!mItems.isEmpty()) {
			mItems.clear();
		}
		mItems.addAll(channels);
		// Every position may have changed, so all rows are redrawn.
		notifyDataSetChanged();
	}

}
