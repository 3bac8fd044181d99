/*
 * Supplies a RecyclerView from a private item list, with an optional header row at position 0.
 * When the header is on, every data position shifts by one. Each bind passes the holder either its
 * item or the header call, then registers the adapter as that holder's action listener. Subclasses
 * supply the row holders through setViewHolder.
 */
package com.evvalio.apps.processcenter.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evvalio.apps.processcenter.android.adapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BaseViewHolder.ActionListener{

	private List<T> items = new ArrayList<>();
	private boolean hasHeader = false;
	private int selectedPosition = -1;
	protected boolean loading = false;
	private boolean enabled = true;

	/**
	 * Holds the parent most recently passed to onCreateViewHolder.
	 */
	ViewGroup parent;

	BaseViewHolder headerHolder;

	@Override
	public int getItemCount() {
		// The header adds one row, so three items with a header give a count of four.
		return hasHeader ? items.size() + 1 : items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return  hasHeader && position == 0 ? 0 : 1;
	}

 	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// With a header, position 2 binds items.get(1); without one, it binds items.get(2).
		if(hasHeader) {
			if (position == 0) {
				((BaseViewHolder) holder).bindHeadData();
			} else
				((BaseViewHolder)holder).bindData(items.get(position - 1));
		}else{
			((BaseViewHolder)holder).bindData(items.get(position));
		}

	 	((BaseViewHolder) holder).setListener(this);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		this.parent = parent;
		 if(getItemViewType(viewType)==0) {
			 return headerHolder;
		 }

		return setViewHolder(parent);
	}

	public void setDataList(List<T> items) {
 		// The rows are copied into the adapter's own list, so later changes to the caller's list
 		// do not show until the next call; null simply leaves the list empty.
 		this.items.clear();
		if(items!=null) {
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}

	public abstract BaseViewHolder<T> setViewHolder(ViewGroup parent);

}
