/*
 * Feeds search-result schedules to a RecyclerView through UltimateViewAdapter, whose types 1, 2
 * and 3 are its header and footer rows. Every other position is typed TYPE_ITEM, inflated from the
 * search layout into a ScheduleViewHolder and bound with bindSearchScheduleView. mItems is
 * whatever list setList last received, and it may be null, which getAdapterItemCount and clearList
 * allow for. The mType and isEdit setters redraw every row.
 */
package com.evvalio.apps.calendar.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.model.MemberType;
import com.evvalio.apps.calendar.android.model.Schedule;
import com.evvalio.apps.calendar.android.ui.adapter.holder.ScheduleViewHolder;
import com.evvalio.apps.calendar.android.util.UIUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScheduleSearchAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    /**
     * View type values start at 333, which keeps them clear of the base types 1 to 3.
     */
    public class Type {

        public final static int TYPE_ITEM = 333;
        public final static int TYPE_BUTTON = 334;
        public final static int TYPE_SEARCH_ITEM = 335;

    }
    public Context mContext;
    public LayoutInflater mLayoutInflater;

    public List<Schedule> mItems;

    public boolean isEdit;

    public String getCurrentUid() {
		return currentUid;
	}

	public void setCurrentUid(String uid) {
		this.currentUid = uid;
	}

	public String currentUid;

    public ScheduleSearchAdapter(Context ctx){
        mContext=ctx;
        mLayoutInflater=LayoutInflater.from(ctx);
        mItems=new ArrayList<Schedule>();

    }


    public void appendList(List<Schedule> list){
        if(mItems.size()==0){
            notifyDataSetChanged();
        }

    }
    public MemberType mType;
    public void setmType(MemberType data){
        mType=data;
        notifyDataSetChanged();
    }

    public MemberType getmType() {
        return mType;
    }

    public void setEdit(boolean edit) {
        this.isEdit = edit;
        notifyDataSetChanged();
    }

    // view types 1, 2 and 3 are the base adapter's header/footer types
    @Override
	public RecyclerView.ViewHolder onCreateViewHolderType(ViewGroup parent, int viewtype) {
        // Any type other than those listed in the switch returns null.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewtype) {
        	case Type.TYPE_ITEM:
            // TYPE_SEARCH_ITEM shares the item layout. In this adapter getItemViewType only ever
            // yields TYPE_ITEM for data rows.
            case Type.TYPE_SEARCH_ITEM:
                View search_view = UIUtils.inflate(R.layout.item_srarch_schedule, parent);
                viewHolder = new ScheduleViewHolder(search_view, viewtype);
                break;
            // Header and footer types are built by the base adapter.
            case 1:
                viewHolder = super.onCreateViewHolder(parent, viewtype);
                break;
            case 2:
                viewHolder = super.onCreateViewHolder(parent, viewtype);
                break;
            case 3:
                viewHolder = super.onCreateViewHolder(parent, viewtype);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
        	case Type.TYPE_ITEM:
            case Type.TYPE_SEARCH_ITEM:
                // Adapter position i reads mItems index i directly.
                Schedule schedule = mItems.get(position);
                ((ScheduleViewHolder) holder).bindSearchScheduleView(this, schedule, mContext);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        // Treats a null list, which is possible after setList(null), as empty.
        return mItems == null? 0: mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewtype = super.getItemViewType(position);
        // Every data position is TYPE_ITEM, whether or not its entry is null, so a null entry
        // reaches the holder as a null schedule.
        if (viewtype != 2 && viewtype != 1 && viewtype != 3) {
            viewtype = Type.TYPE_ITEM;
        }
        return viewtype;
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder vh, int position) {
    }

    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }
    /**
     * The old list, unless it is the same object, is cleared and then replaced by the caller's own list object, so later insert,
     * remove or clear calls change that caller-owned list; a null argument leaves mItems null.
     */
    public void setList(List<Schedule> schedules) {
        if (this.mItems != null && this.mItems != schedules) {
            this.mItems.clear();
        }
    	this.mItems = schedules;
        notifyDataSetChanged();
    }

    public void clear(){
        // Passes the current mItems to the base adapter's clear; after setList(null) that value is
        // null.
        super.clear(mItems);
    }
    public void insert(Schedule item,int position){
        super.insert(mItems,item,position);
    }
    public void remove(int position){
        super.remove(mItems,position);
    }
    public void clearList(){
        // The guard is needed because setList may have stored null. The redraw still runs either
        // way.
        if (mItems != null) {
            mItems.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
