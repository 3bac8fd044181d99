/*
 * Holds the path as a list of NavBarBean levels. Callers grow it with addItem and shrink it with
 * removeItem, and each change redraws every tab. getView reuses a recycled view when one is given
 * and only sets its title and arrow.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.model.NavBarBean;

import java.util.ArrayList;

/**
 * Tabs of the address book's path bar (CHorizontalView): one per level, an arrow after every tab
 * but the last.
 */
public class NavBarAdapter extends BaseAdapter {

    private ArrayList<NavBarBean> beans = new ArrayList<>();
    private final Context mContext;

    public NavBarAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<NavBarBean> beans) {
        // The list is kept as passed, so later addItem and removeItem calls change the caller's
        // list too.
        this.beans = beans;
        notifyDataSetChanged();
    }

    public void addItem(NavBarBean bean) {
        beans.add(bean);
        notifyDataSetChanged();
    }

    public void removeItem(int i) {
        // An index out of range is ignored, with no redraw.
        if (i >= 0 && i < beans.size()) {
            beans.remove(i);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.portal_msg_navbar_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.navbar_text)).setText(beans.get(position).getTitle());
        // The arrow is hidden only on the last tab: with three levels, tabs 0 and 1 show it and
        // tab 2 does not. Visibility is set both ways because a recycled view may come from
        // another position.
        convertView.findViewById(R.id.navbar_image).setVisibility(position == beans.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
