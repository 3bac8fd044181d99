/*
 * Shows the category name of an AppItem in a header row of an AppCustomRecylerAdapter list, using
 * 14 sp text when the device from PortalEnv reports isTable().
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.AppCustomRecylerAdapter;
import com.evvalio.byod.portal.modellib.model.AppItem;
import com.evvalio.byod.portal.util.PortalEnv;

public class CategoryFirstCustomViewholder extends RecyclerView.ViewHolder{
    TextView cateName;
    private Context mContext;
    AppCustomRecylerAdapter adapter;

    public CategoryFirstCustomViewholder(View itemView, Context context, AppCustomRecylerAdapter adapter) {
        super(itemView);
        cateName = (TextView) itemView.findViewById(R.id.item_cate_name);
        mContext = context;
        this.adapter = adapter;
    }

    public void bindData(AppItem data) {
        // Nothing resets the size afterwards, so devices outside this branch keep the size given
        // by the layout.
        if(PortalEnv.getInstance().getDevice().isTable()){
            cateName.setTextSize(14);
        }
        // setText with a null category displays empty text.
        cateName.setText(data.getCategory());


    }
}
