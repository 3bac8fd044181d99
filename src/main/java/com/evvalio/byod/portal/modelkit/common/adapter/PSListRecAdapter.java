/*
 * Gives BaseRecyclerAdapter a PubViewHolder for each row. The holder is built with the
 * constructor's context, not the parent's, and receives the adapter itself. Everything else is
 * inherited.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.CommonHolder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.PubViewHolder;
import com.evvalio.byod.portal.modellib.model.PSModel;

/**
 * List of public service accounts; a tap on a row opens its conversation.
 */
public class PSListRecAdapter extends BaseRecyclerAdapter<PSModel> {
    private final Context context;

    public PSListRecAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CommonHolder<PSModel> setViewHolder(ViewGroup parent) {
        return new PubViewHolder(context, parent, this);
    }
}
