/*
 * Base for RecyclerView holders: the constructor inflates the given layout as the item view,
 * subclasses bind one item of type T, and an optional ActionListener can be attached.
 */
package com.evvalio.apps.processcenter.android.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    ActionListener listener;

    public BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing false for attachToRoot leaves attaching the inflated view to the RecyclerView.
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public abstract void bindData(T data);

    /**
     * Does nothing by default, so only subclasses with a header row need to override it.
     */
    public void bindHeadData() {

    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
    }
}
