/*
 * Lists map points of interest with a single-choice checkbox. The row at selectPosition is
 * checked; tapping a row moves the selection, rebinds all rows and reports the position to the
 * optional click listener. Row 0 always shows the fixed title "[位置]" instead of its own POI title.
 * setList replaces the data and resets the selection to the first row.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.listener.OnItemClickLisenter;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class AwsAddressAdapter extends RecyclerView.Adapter<AwsAddressAdapter.MyHolder> {
    private Context mContext;
    /**
     * 存储数据
     */
    private List<PoiItem> mList;

    /**
     * 用来实现item点击的接口
     */
    private OnItemClickLisenter mOnItemClickLisenter;

    /**
     * Index of the checked row. The constructor and setList both set it to 0, so the first row
     * starts checked.
     */
    private int selectPosition = -1;

    public AwsAddressAdapter(Context context, List<PoiItem> list) {
        this.selectPosition = 0;
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public int getSelectPositon() {
        return selectPosition;
    }

    public void setList(List<PoiItem> list) {
        mList = list;
        selectPosition = 0;
        notifyDataSetChanged();
    }

    public void setOnItemClickLisenter(OnItemClickLisenter lisenter) {
        this.mOnItemClickLisenter = lisenter;
    }

    public void setSelectPosition(int position) {
        this.selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // The click handler reads back the position stored in the tag, so a tap reports the
        // position from the row's latest bind.
        holder.itemView.setTag(position);
        PoiItem poiItem = mList.get(position);
        if (position == selectPosition) {
            holder.mCheckBox.setChecked(true);
        } else {
            holder.mCheckBox.setChecked(false);
        }
        if (position == 0) {
            holder.mTvTitle.setText("[位置]");
        } else {
            holder.mTvTitle.setText(poiItem.getTitle());
        }
        // Joins province, city, getAdName and snippet with no separator.
        holder.mTvMessage.setText(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
        //必须加上这一句，否则不能监听到点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // Example: tapping row 3 sets selectPosition to 3 and rebinds every row, so only
                // row 3 is checked; it then passes 3 to the listener if one is set.
                setSelectPosition(position);
                if (mOnItemClickLisenter != null) {
                    mOnItemClickLisenter.onItemClick(position);
                }
            }
        });
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.aws_item_address_info, parent, false);
        MyHolder holder = new MyHolder(view);

        return holder;
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        TextView mTvMessage;
        CheckBox mCheckBox;

        public MyHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvMessage = (TextView) itemView.findViewById(R.id.tv_message);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        }
    }
}
