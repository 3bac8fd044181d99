/*
 * Same single-choice check-mark list as StatusAdapter over a label array from setmData, but the
 * selection comes from the ScheduleParams returned by the host's getTypesParams. The host context
 * must implement ScheduleParamsInterface, and mData must be set before getCount runs.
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

/**
 * Same selection logic as StatusAdapter, driven by the type value of the host's getTypesParams.
 */
public class TypesAdapter extends BaseAdapter {
    Context mContext;
    String[] mData;
    protected LayoutInflater mInflater;

    public TypesAdapter(Context context) {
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
     * Reads getStatusParam from the types params. With three labels a value of 0 checks row 2 and
     * a value of 2 checks row 0; -1 checks none.
     */
    private int getSelectPos(){
        ScheduleParams params = ((ScheduleParamsInterface)mContext).getTypesParams();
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
            // Inflating with the parent and false gives the row the list's layout params without
            // attaching it.
            view = mInflater.inflate(R.layout.item_status, parent, false);
            holder.mTitle = (TextView) view.findViewById(R.id.title);
            holder.mCheck = (ImageView) view.findViewById(R.id.check);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.mTitle.setText(mData[pos]);
        // Both branches set the visibility, so a recycled row never keeps an old check mark.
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
