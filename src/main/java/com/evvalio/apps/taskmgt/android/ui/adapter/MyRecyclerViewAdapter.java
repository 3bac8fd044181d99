/*
 * Shows a list of strings in an UltimateRecyclerView, one row per string, each with the
 * task_item_main layout. The constructor preloads sample data, and insert, remove and clear change
 * that list through the base adapter's helpers.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.MyRecyclerViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyRecyclerViewAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    public LayoutInflater mLayoutInflater;

    public List<String> mDatas;
    public OnItemClickListener mOnItemClickListener;
    public Context mContext;
    /**
     * Holds the most recently created holder; each new holder replaces it.
     */
    MyRecyclerViewHolder mViewHolder = null;

    public MyRecyclerViewAdapter(Context ctx) {

        this.mContext = ctx;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mDatas = new ArrayList<>();

        // Loop runs from 0 to 10 inclusive, so the list starts with 11 strings, "0" to "10".
        for (int i = 0; i <= 10; i++) {
            this.mDatas.add(i+"");
        }

    }

    public void clear() {
        super.clear(mDatas);
    }

    /**
     * Counts the data only, unlike the other adapters here, which delegate this to the base class.
     */
    @Override
    public int getItemCount() {
        return this.mDatas.size();
    }

    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolderType(final ViewGroup viewGroup, int position) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.task_item_main, viewGroup, false);
        mViewHolder = new MyRecyclerViewHolder(itemView);

        return mViewHolder;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Holders of any other type, such as those from getViewHolder, are left unbound.
        if (holder instanceof MyRecyclerViewHolder) {
            ((MyRecyclerViewHolder) holder).mTextView.setText(mDatas.get(position));
        }
    }

    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int position) {

    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    public void insert(String item, int position) {
        insert(mDatas, item, position);
    }

    public void remove(int position) {
        remove(mDatas,position);
    }

    /**
     * Stores the listener; nothing in this class calls it.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view , int position);
    }
}
