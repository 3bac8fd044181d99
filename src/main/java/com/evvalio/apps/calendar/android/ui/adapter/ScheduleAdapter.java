/*
 * Feeds schedule rows to a RecyclerView through the UltimateViewAdapter base, which keeps view
 * types 1, 2 and 3 for its own header and footer rows. setList copies schedules into mItems and
 * appends one null entry. getItemViewType then marks non-null entries as TYPE_ITEM and the null
 * entry as TYPE_MARGIN. onCreateViewHolderType inflates a layout for each type, and
 * onBindViewHolder hands each schedule to ScheduleViewHolder together with this adapter and the
 * context. Callers also set clickDate, currentUid, mType and isEdit on the adapter, and the mType
 * and isEdit setters redraw every row.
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

public class ScheduleAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    /**
     * Row view types start at 333, so they can never equal the base adapter's types 1, 2 and 3.
     */
    public class Type {
        public final static int TYPE_ITEM = 333;
        public final static int TYPE_BUTTON = 334;
        public final static int TYPE_SEARCH_ITEM = 335;
        public final static int TYPE_MARGIN = 336;

    }
    public Context mContext;
    public LayoutInflater mLayoutInflater;

    public List<Schedule> mItems;

    public boolean isEdit;
    
    public String getClickDate() {
		return clickDate;
	}

	public void setClickDate(String clickDate) {
		this.clickDate = clickDate;
	}

	public String clickDate;

    public String getCurrentUid() {
		return currentUid;
	}

	public void setCurrentUid(String currentUid) {
		this.currentUid = currentUid;
	}

	public String currentUid;

    public ScheduleAdapter(Context ctx){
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
        // Stays null for any view type not listed in the switch.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewtype) {
        	case Type.TYPE_ITEM:
            // Items and search items share one layout and one holder class, so the
            // ScheduleViewHolder cast in onBindViewHolder holds for both.
            case Type.TYPE_SEARCH_ITEM:  // schedule item
                View search_view = UIUtils.inflate(R.layout.item_srarch_schedule, parent);
                viewHolder = new ScheduleViewHolder(search_view, viewtype);
                break;
            case Type.TYPE_MARGIN:       // margin
                View item_view = UIUtils.inflate(R.layout.item_end_margin, parent);
                viewHolder = new ScheduleViewHolder(item_view, viewtype);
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
                // Reads mItems at the adapter position directly, so the schedule at index i is
                // drawn at position i.
                Schedule schedule = mItems.get(position);
                ((ScheduleViewHolder) holder).bindScheduleView(this, schedule, mContext);
                break;
            // The trailing margin row carries no data, so nothing is bound to it.
            case Type.TYPE_MARGIN:

                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        // Also counts the trailing null entry: three schedules passed to setList give a count of
        // 4.
        return mItems == null? 0: mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewtype = super.getItemViewType(position);
        // Only positions that the base adapter does not claim as header or footer are typed from
        // mItems.
        if (viewtype != 2 && viewtype != 1 && viewtype != 3) {
            // The null that setList appends is what turns the last row into a margin. For three
            // schedules, positions 0 to 2 are TYPE_ITEM and position 3 is TYPE_MARGIN.
            if (mItems.get(position) != null) {
                viewtype = Type.TYPE_ITEM;
            } else {
                viewtype = Type.TYPE_MARGIN;
            }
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
    public void setList(List<Schedule> members) {
        // Copies the given elements into the adapter's own list, so later changes to the caller's
        // list do not reach the rows. members must not be null, because addAll rejects a null
        // collection.
        mItems.clear();
        mItems.addAll(members);
        // Appends the null marker that getItemViewType turns into the end margin row.
        mItems.add(null);
        notifyDataSetChanged();
    }

    public void clear(){
        // clear, insert and remove pass mItems, the same list the rows are drawn from, to the base
        // adapter's helpers.
        super.clear(mItems);
    }
    public void insert(Schedule item,int position){
        super.insert(mItems,item,position);
    }
    public void remove(int position){
        super.remove(mItems,position);
    }
    public void clearList(){
        // Unlike setList, this adds no null marker, so after the call there is no margin row until
        // setList runs again.
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
