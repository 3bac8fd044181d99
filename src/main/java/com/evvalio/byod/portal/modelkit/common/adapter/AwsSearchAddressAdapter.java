package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Result list of the place search screen (AwsAmapSearchActivity): the same rows as the nearby
 * places list, refilled for each search keyword.
 */
public class AwsSearchAddressAdapter extends AwsAddressAdapter {
    private String keyword;

    public AwsSearchAddressAdapter(Context context, List<PoiItem> list) {
        super(context, list);
    }

    public void setList(List<PoiItem> list, String keyword) {
        this.keyword = keyword;
        setList(list);
    }

    public String getKeyword() {
        return keyword;
    }
}
