/*
 * Chooses the holder type from the data itself. A null entry gets the top holder and any other
 * entry gets the organisation holder. Both are filled through the inherited bindData path.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.CommonHolder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.MulOrgTopViewHolder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.MulOrgViewHolder;
import com.evvalio.byod.portal.modellib.model.Org;

/**
 * List of the saved organisations (ActivityMulOrgList). Row 0 holds null and shows the current
 * account; every other row is a saved organisation to switch to.
 */
public class MulOrgAdapter extends BaseRecyclerAdapter<Org> {
    private static final int TYPE_TOP = 0;
    private static final int TYPE_ORG = 1;
    private final Context context;

    public MulOrgAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item yields TYPE_TOP whatever its position, so a null anywhere in the list shows
        // a top row. RecyclerView passes this type on to onCreateViewHolder.
        return getDataList().get(position) == null ? TYPE_TOP : TYPE_ORG;
    }

    @Override
    public CommonHolder<Org> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP) {
            return new MulOrgTopViewHolder(context, parent, this);
        }
        return new MulOrgViewHolder(context, parent, this);
    }

    @Override
    public CommonHolder<Org> setViewHolder(ViewGroup parent) {
        return new MulOrgViewHolder(context, parent, this);
    }
}
