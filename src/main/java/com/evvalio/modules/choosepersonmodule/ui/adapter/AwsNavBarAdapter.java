/*
 * Shows an ordered list of NavBarBean titles, one row each, with items appended or removed by
 * index and redrawn at once. Two 50-pixel-high coloured views are built once in the constructor.
 * The header is inserted as the first child of the row at position 0, while the footer is only
 * handed out through getFooter. The last row hides its image and every other row shows it.
 */
package com.evvalio.modules.choosepersonmodule.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.byod.portal.modellib.model.NavBarBean;

import app.res.IdRes;
import app.res.LayoutRes;

import java.util.ArrayList;

public class AwsNavBarAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<NavBarBean> beans = new ArrayList<>();
    private View header;
    private View footer;

    public AwsNavBarAdapter(Context context) {
        super();
        mContext = context;
        initOverScorll();
    }

    /**
     * Both views use LinearLayout params with width 0 and height 50 pixels. They are tagged "head"
     * and "foot" so they can be told apart.
     */
    private void initOverScorll(){
        header = new View(mContext);
        header.setBackgroundColor(Color.parseColor("#4F9D9D"));
        header.setLayoutParams(new LinearLayout.LayoutParams(0, 50));
        header.setTag("head");

        footer = new View(mContext);
        footer.setBackgroundColor(Color.parseColor("#4F9D9D"));
        footer.setLayoutParams(new LinearLayout.LayoutParams(0, 50));
        footer.setTag("foot");
    }

    public void addItem(NavBarBean bean) {
        beans.add(bean);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    public View getFooter() {
        return footer;
    }

    public View getHeader() {
        return header;
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(LayoutRes.aws_adapter_navbar_items1, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) view.findViewById(IdRes.navbar_image);
            viewHolder.title = (TextView) view.findViewById(IdRes.navbar_text);
            view.setTag(viewHolder);
        } else {
            // Reuse assumes the convertView was inflated here and carries a ViewHolder tag.
            viewHolder = (ViewHolder) view.getTag();
        }

        // The header can have only one parent. If it is detached, it is added at index 0 of this
        // row. If it sits in another row, it is removed from there and is not re-added in this
        // call.
        if (i == 0) {
            View parent = (View) header.getParent();
            if (parent == null) {
                ((ViewGroup) view).addView(header, 0);
            } else {
                if (parent != view) {
                    ((ViewGroup) parent).removeView(header);
                }
            }
        } else if (i == getCount()){
        }

        // Example with three beans: positions 0 and 1 show the image and position 2 hides it.
        // Visibility is restored explicitly because recycled views may carry the hidden state.
        if (i == beans.size() - 1) {
            viewHolder.imageView.setVisibility(View.GONE);
        } else {
            if (viewHolder.imageView.getVisibility() != View.VISIBLE) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
            }
        }
        viewHolder.title.setText(beans.get(i).getTitle());
        // Stores the row position on the title view.
        viewHolder.title.setTag(i);
        return view;
    }

    public void removeItem(int index) {
        // Valid indexes run from 0 to size minus one. With three items, index 3 or -1 throws
        // IllegalAccessError before anything changes.
        if (beans.size() <= index || index < 0)
            throw new IllegalAccessError();
        beans.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Swaps the list by reference without notifying observers, so the shown rows update only on
     * the next notification or relayout.
     */
    public void setData(ArrayList<NavBarBean> beans) {
        this.beans = beans;
    }

    public static class ViewHolder {
        public TextView title;
        public ImageView imageView;
    }
}
