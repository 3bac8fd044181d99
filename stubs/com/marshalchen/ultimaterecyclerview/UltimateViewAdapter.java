// Stand-in for UltimateRecyclerView (com.marshalchen.ultimaterecyclerview, not served by any registry):
// a RecyclerView adapter with an optional header and load-more footer around the subclass's items,
// and list helpers that notify the matching item changes.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public abstract class UltimateViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types the adapter keeps for itself; subclasses use other values. */
    public static final int NORMAL = 0, HEADER = 1, FOOTER = 2, CHANGED_FOOTER = 3;

    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    protected View customHeaderView;
    protected View customLoadMoreView;
    protected OnStartDragListener mDragStartListener;

    public abstract RecyclerView.ViewHolder getViewHolder(View view);

    /** Creates the holder of one of the subclass's own view types. */
    public abstract RecyclerView.ViewHolder onCreateViewHolderType(ViewGroup parent, int viewType);

    public abstract int getAdapterItemCount();

    public abstract long generateHeaderId(int position);

    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER && customHeaderView != null) {
            return getViewHolder(customHeaderView);
        }
        if ((viewType == FOOTER || viewType == CHANGED_FOOTER) && customLoadMoreView != null) {
            return getViewHolder(customLoadMoreView);
        }
        if (viewType == HEADER || viewType == FOOTER || viewType == CHANGED_FOOTER) {
            return getViewHolder(new View(parent.getContext()));
        }
        return onCreateViewHolderType(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (customHeaderView != null && position == 0) {
            return HEADER;
        }
        if (customLoadMoreView != null && position == getItemCount() - 1) {
            return FOOTER;
        }
        return NORMAL;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (customHeaderView != null ? 1 : 0) + (customLoadMoreView != null ? 1 : 0);
    }

    public void setCustomHeaderView(View view) {
        customHeaderView = view;
        notifyDataSetChanged();
    }

    public void setCustomLoadMoreView(View view) {
        customLoadMoreView = view;
        notifyDataSetChanged();
    }

    private int offset() {
        return customHeaderView != null ? 1 : 0;
    }

    public <T> void insert(List<T> list, T object, int position) {
        list.add(position, object);
        notifyItemInserted(position + offset());
    }

    public void remove(List<?> list, int position) {
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            notifyItemRemoved(position + offset());
        }
    }

    public void clear(List<?> list) {
        int size = list.size();
        list.clear();
        notifyItemRangeRemoved(offset(), size);
    }

    public void swapPositions(List<?> list, int from, int to) {
        Collections.swap(list, from, to);
        notifyItemMoved(from + offset(), to + offset());
    }

    public void onItemMove(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
    }
}
