/*
 * Holds a spacer row for the app grid: the view is kept as passed in, no child views are looked
 * up, and bindData leaves the row as the adapter inflated it.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvalio.byod.portal.modelkit.common.adapter.AppRecylerAdapter;
import com.evvalio.byod.portal.modellib.model.AppItem;

public class MarginViewholder extends RecyclerView.ViewHolder {
    private Context mContext;
    AppRecylerAdapter adapter;

    public MarginViewholder(View v, Context context, AppRecylerAdapter adapter) {

        super(v);



        mContext = context;
        this.adapter = adapter;
    }

    /**
     * Does nothing with the item, so the row looks the same whatever item it is given.
     */
    public void bindData(final AppItem item) {

    }


}
