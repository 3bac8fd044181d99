/*
 * Gives each BaseRecyclerAdapter row holder a constructor that inflates the given layout against
 * the parent without attaching it, as RecyclerView requires, and keeps the context for subclasses.
 * BaseRecyclerAdapter calls bindData on every bind.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Row holder of the BaseRecyclerAdapter lists: inflates its own row layout and shows one item.
 */
public abstract class CommonHolder<T> extends RecyclerView.ViewHolder {
    private final Context context;

    public CommonHolder(Context context, ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, parent, false));
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void bindData(T t);
}
