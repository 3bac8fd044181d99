/*
 * Binds CustomContactItem rows by returning a CustomContactItemViewHolder from setViewHolder,
 * built with the parent view's context and a reference back to this adapter. The holder uses the
 * parent's context rather than the one passed to the constructor.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.CommonHolder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.CustomContactItemViewHolder;
import com.evvalio.byod.portal.modellib.model.CustomContactItem;

public class CustomContactItemAdapter extends BaseRecyclerAdapter<CustomContactItem> {
    private Context context;

    public CustomContactItemAdapter(Context con) {
        this.context = con;
    }

    @Override
    public CommonHolder<CustomContactItem> setViewHolder(ViewGroup parent) {
        return new CustomContactItemViewHolder(parent.getContext(), parent, this);
    }
}
