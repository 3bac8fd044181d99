/*
 * Holds a spacer row for search results: the view is kept as given and bindData makes no changes
 * to it.
 */
package com.evvalio.byod.portal.modelkit.common.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SearchMarginViewholder extends RecyclerView.ViewHolder {
    private Context mContext;
    public SearchMarginViewholder(View v, Context context) {

        super(v);

        mContext = context;
    }

    /**
     * Takes no data, so the row always shows its inflated layout unchanged.
     */
    public void bindData() {

    }


}
