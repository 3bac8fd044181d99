/*
 * Lists Delegate items by handing each new row to an EntrustViewHolder, created with the parent
 * view's context and this adapter. The context given to the constructor is kept in a field, while
 * holders take theirs from the parent view.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.CommonHolder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.EntrustViewHolder;
import com.evvalio.byod.portal.modellib.model.Delegate;

public class EntrustAdapter extends BaseRecyclerAdapter<Delegate> {

    public EntrustAdapter(Context con) {
        this.context = con;
    }

    @Override
    public CommonHolder<Delegate> setViewHolder(ViewGroup parent) {
        return new EntrustViewHolder(parent.getContext(), parent, this);
    }

    private Context context;

}
