/*
 * Inflates the item_my_mutipleorg header layout for the organization list and keeps the context
 * and adapter. bindData ignores its Org, so the header shows only what the layout itself defines.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.MulOrgAdapter;
import com.evvalio.byod.portal.modellib.model.Org;

/**
 *
 *  头部按钮
 */
public class MulOrgTopViewHolder extends CommonHolder<Org> {



    MulOrgAdapter adapter;
    private Context mContext;


    public MulOrgTopViewHolder(Context context, ViewGroup parent, MulOrgAdapter adapter) {
        super(context, parent, R.layout.item_my_mutipleorg);

        this.mContext = context;
        this.adapter = adapter;
    }

    @Override
    public void bindData(final Org org) {

    }
}
