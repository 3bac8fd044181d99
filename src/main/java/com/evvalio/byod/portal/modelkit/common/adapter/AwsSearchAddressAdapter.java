package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Result list of the place search screen (AwsAmapSearchActivity): the same rows as the nearby
 * places list, refilled for each search keyword, but each row titled with its own place (row 0 is
 * no current location here) and none ticked until the user taps one.
 */
public class AwsSearchAddressAdapter extends AwsAddressAdapter {
    private String keyword;
    private List<PoiItem> list;

    public AwsSearchAddressAdapter(Context context, List<PoiItem> list) {
        super(context, list);
        this.list = list;
    }

    @Override
    public void setList(List<PoiItem> list) {
        this.list = list;
        super.setList(list);
        setSelectPosition(-1);
    }

    public void setList(List<PoiItem> list, String keyword) {
        this.keyword = keyword;
        setList(list);
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.mTvTitle.setText(list.get(position).getTitle());
    }
}
