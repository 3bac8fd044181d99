package com.evvalio.byod.portal.modelkit.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter with view holders: a row's holder is made once by onCreateViewHolder, kept as
 * the row view's tag, and filled by onBindView for each item.
 */
public abstract class BaseAdapter<T, VH extends BaseAdapter.ViewHolder> extends android.widget.BaseAdapter {
    private final List<T> items = new ArrayList<T>();

    public static class ViewHolder {
        private final View view;

        public ViewHolder(View itemView) {
            this.view = itemView;
        }

        public View getView() {
            return view;
        }
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindView(VH holder, T t, int position);

    /** Inserts the items at position and refreshes. */
    public void add(List<T> list, int position) {
        if (list != null) {
            items.addAll(Math.max(0, Math.min(position, items.size())), list);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            holder = onCreateViewHolder(parent, getItemViewType(position));
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        onBindView(holder, getItem(position), position);
        return convertView;
    }
}
