// Stand-in for UltimateRecyclerView (com.marshalchen.ultimaterecyclerview, not served by any registry):
// the plain view holder that the library's adapters hand out.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UltimateRecyclerviewViewHolder<T> extends RecyclerView.ViewHolder {

    public UltimateRecyclerviewViewHolder(View itemView) {
        super(itemView);
    }
}
