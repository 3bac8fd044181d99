/*
 * Generic list adapter that keeps its items in one List field, builds row views through subclass
 * hooks and reuses them through a holder stored as each view's tag. Mutators change the list and
 * then call notifyDataSetChanged so the list redraws. getView asks onCreateViewHolder only for
 * rows that have no recycled view, and calls onBindView for every row.
 */
package com.evvalio.apps.notepad.android.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, VH extends BaseAdapter.ViewHolder>
		extends android.widget.BaseAdapter {
	
	/**
	 * Passing POSITION_START to either add method prepends and any other value appends; prepending
	 * inserts at index POSITION_END, which is 0.
	 */
	public static final int POSITION_START = -1;
    public static final int POSITION_END = 0;
	protected List<T> data;
	
	/**
	 * When no list is held yet, the given list itself becomes the adapter's list rather than a
	 * copy, so later adds and removes change the caller's list too.
	 */
	public void add(List<T> data, int startPos) {
		if (this.data == null) {
			this.data = data;
		} else {
			if (startPos == POSITION_START) {
				this.data.addAll(POSITION_END, data);
			} else {
				this.data.addAll(data);
			}
		}
		notifyDataSetChanged();
	}

	public void clear() {
		if (data != null)
			data.clear();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}
	
	public T getItemObject(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VH holder = null;
		View view;
		if (convertView == null) {
			// The position is passed in as the viewType argument.
			holder = onCreateViewHolder(parent, position);
			if (holder == null) {
				return null;
			}
			view = holder.getView();
			view.setTag(holder);
		} else {
			view = convertView;
			// A recycled view carries the holder that was set as its tag when it was first
			// created.
			holder = (VH) view.getTag();
		}
		onBindView(holder, data.get(position), position);
		return view;
	}

	/**
	 * 刷新View数据
	 * 
	 * @param holder
	 *            当前的ViewHolder
	 * @param bean
	 *            对应的实体
	 * @param position
	 *            对应的位置
	 */
	public abstract void onBindView(VH holder, T bean, int position);

	/**
	 * 
	 * @param parent
	 * @param viewType
	 * @return 返回对应的自定义ViewHolder
	 */
	public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

	/***
	 * item 的移除
	 * @param position
	 */
	public void remove(int position) {
		if(data!=null)
			data.remove(position);
		notifyDataSetChanged();
	}
	
	/**
	 * item 的删除
	 * @param item
	 */
	public void remove(T item) {
		// Matches by equals, so for NoteBean items the first note with the same id is removed.
		if(data!=null)
			data.remove(item);
		notifyDataSetChanged();
	}
	
	/**
	 * item的更新
	 * @param position
	 * @param newValue
	 */
	public void replaceData(int position, T newValue) {
        data.set(position, newValue);
        notifyDataSetChanged();
     }
    
	/**
	 * 增加以个新的item 
	 * @param item
	 * @param startPos
	 */
	public void add(T item, int startPos) {
		if (data == null) {
			data = new ArrayList<T>();
		}
			if (startPos == POSITION_START) {
				data.add(POSITION_END, item);
			} else {
				data.add(item);
			}
		notifyDataSetChanged();
	}
	
    /***
     * 设置一组数据，刷新item
     * @param data
     */
    public void setData(List<T> data) {
    	this.data = data;
    	notifyDataSetChanged();
    }
    
	public static class ViewHolder {
		private View itemView;

		public ViewHolder(View view) {
			itemView = view;
		}

		View getView() {
			return itemView;
		}

		public View findViewById(int id) {
			return itemView.findViewById(id);
		}
	}
}
