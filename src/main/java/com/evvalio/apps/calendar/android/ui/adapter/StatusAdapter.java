/*
 * Single-choice list of status labels that draws a check mark beside the selected one. The
 * selection is not stored here: each getView asks the hosting context, cast to
 * ScheduleParamsInterface, for its ScheduleParams and maps the status value to a row. Labels must
 * be supplied through setmData before the list calls getCount.
 */
package com.evvalio.apps.calendar.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.apps.calendar.android.R;
import com.evvalio.apps.calendar.android.interfaces.ScheduleParamsInterface;
import com.evvalio.apps.calendar.android.model.ScheduleParams;

public class StatusAdapter extends BaseAdapter {
    Context mContext;
    String[] mData;
    protected LayoutInflater mInflater;

    public StatusAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.length;
    }

    @Override
    public Object getItem(int pos) {
        return mData[pos];
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    /**
     * Row order runs in reverse of the status value. With four labels, status 0 maps to row 3 and
     * status 3 to row 0, while -1 means no row is checked.
     */
    private int getSelectPos(){
        ScheduleParams params = ((ScheduleParamsInterface)mContext).getScheduleParams();
        if(params.getStatusParam()==-1){
            return -1;
        }
        return mData.length - 1 - params.getStatusParam();
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_status, parent, false);
            holder.mTitle = (TextView) view.findViewById(R.id.title);
            holder.mCheck = (ImageView) view.findViewById(R.id.check);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.mTitle.setText(mData[pos]);
        // The selected row is worked out again for every row bound, so a changed status shows once
        // the list redraws.
        if(pos == getSelectPos()){
            holder.mCheck.setVisibility(View.VISIBLE);
        }else{
            holder.mCheck.setVisibility(View.GONE);
        }
        return view;
    }

    static class ViewHolder {
        ImageView mCheck;
        TextView mTitle;
    }

    public String[] getmData() {
        return mData;
    }

    public void setmData(String[] mData) {
        this.mData = mData;
    }
}
