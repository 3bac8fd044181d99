/*
 * Copies each new result list into its own list. When that list is empty, it reports one TYPE_NONE
 * row, so the nothing-found layout shows instead of a blank list. Otherwise every row is
 * TYPE_GROUP and holds the conversation at that position, and binding chooses its path by the
 * holder's class.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.SearchGroupViewholder;
import com.evvalio.byod.portal.modelkit.common.adapter.viewholder.SearchNoneViewholder;
import com.evvalio.byod.portal.modellib.model.RongConversion;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of a chat search: one row per matching conversation, or a "nothing found" row.
 */
public class SearchRecylerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NONE = 0;
    private static final int TYPE_GROUP = 1;
    private final Context context;
    private final LayoutInflater inflater;
    private final List<RongConversion> conversions = new ArrayList<RongConversion>();

    public SearchRecylerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The entries are copied, so later changes to the caller's list do not reach the rows. Null
     * counts as no results.
     */
    public void setData(List<RongConversion> list) {
        conversions.clear();
        if (list != null) {
            conversions.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return conversions.isEmpty() ? TYPE_NONE : TYPE_GROUP;
    }

    @Override
    public int getItemCount() {
        // Never returns 0: empty results give 1, which is the nothing-found row, and 4 results
        // give 4.
        return conversions.isEmpty() ? 1 : conversions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NONE) {
            return new SearchNoneViewholder(inflater.inflate(R.layout.adapter_search_none, parent, false), context);
        }
        return new SearchGroupViewholder(inflater.inflate(R.layout.adapter_search_group, parent, false), context, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, so the empty row never reaches conversions.get, which would
        // fail on the empty list.
        if (holder instanceof SearchGroupViewholder) {
            ((SearchGroupViewholder) holder).bindData(conversions.get(position));
        } else if (holder instanceof SearchNoneViewholder) {
            ((SearchNoneViewholder) holder).bindData();
        }
    }
}
