/*
 * Keeps one mutable item list that subclasses reach through getDataList, and maps RecyclerView's
 * callbacks onto it. Row creation goes to the subclass's setViewHolder, and binding hands the item
 * at the row's position to the holder's bindData. Every mutator ends with notifyDataSetChanged, so
 * the whole list redraws after any change.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.CommonHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items whose rows are CommonHolders made by setViewHolder.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonHolder<T>> {
    private List<T> dataList = new ArrayList<T>();

    public List<T> getDataList() {
        return dataList;
    }

    /** Replaces the items (the list itself is kept, not copied) and refreshes. */
    public void setDataList(List<T> dataList) {
        // A null argument becomes an empty list, so getItemCount and binding never meet a null
        // list.
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        notifyDataSetChanged();
    }

    /** Empties the list and refreshes. */
    public void clearDatas() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /** Removes one item and refreshes. */
    public void deletItem(T item) {
        dataList.remove(item);
        notifyDataSetChanged();
    }

    public abstract CommonHolder<T> setViewHolder(ViewGroup parent);

    @Override
    public CommonHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return setViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(CommonHolder<T> holder, int position) {
        holder.bindData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
