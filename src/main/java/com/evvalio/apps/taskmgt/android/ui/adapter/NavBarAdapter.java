/*
 * Supplies nav bar rows for a list view: each row shows a NavBarBean's title and an image. The
 * constructor builds header and footer views, 50 pixels tall and tinted with the same colour.
 * getView attaches the header to the first row and hides the image on the last row. Row views are
 * reused through a ViewHolder stored in each view's tag.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.NavBarBean;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class NavBarAdapter extends BaseAdapter {

    private ArrayList<NavBarBean> beans = new ArrayList<>();
    private View footer;
    private View header;
    private Context mContext;

    public NavBarAdapter(Context mContext) {
        this.mContext = mContext;
        initOverScorll();
    }

    /**
     * Builds both views once; they are tagged "head" and "foot" so they can be found among a row's
     * children.
     */
    private void initOverScorll() {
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

    /**
     * Indexes outside 0 to size minus 1 throw IllegalAccessError before anything is removed.
     */
    public void removeItem(int i) {
        if (beans.size() <= i || i < 0)
            throw new IllegalAccessError();

        beans.remove(i);
        notifyDataSetChanged();
    }

    /**
     * Swaps in the caller's list without notifying, so the view updates only on a later refresh.
     */
    public void setData(ArrayList<NavBarBean> beans) {
        this.beans = beans;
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
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids shift when items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its holder stored in the tag only when there is no view to
        // reuse; otherwise the stored holder is read back.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.task_adapter_navbar_items,
                    null);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.navbar_image);
            holder.title = (TextView) convertView.findViewById(R.id.navbar_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The header can have only one parent. If it is free it becomes the first child of this
        // row. If another row holds it, it is only removed from that row in this call.
        if (position == 0) {
            ViewGroup parentView = (ViewGroup) header.getParent();
            if (parentView == null) {
                ((ViewGroup) convertView).addView(header, 0);
            } else if (parentView != convertView) {
                // 把头部从己有的parent移除
                parentView.removeView(header);
            }
        } else if (position == getCount()) {
        }
        // The last item hides its image. Other rows turn it back on, since a reused view may come
        // from a former last row.
        if (position == beans.size() - 1) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            if (holder.imageView.getVisibility() != View.VISIBLE)
                holder.imageView.setVisibility(View.VISIBLE);
        }
        holder.title.setText(beans.get(position).getTitle());
        // The title carries its position as a tag for code that reads it back later.
        holder.title.setTag(position);

        return convertView;
    }

    /**
     * Caches the row's child views so reused rows skip findViewById.
     */
    public static class ViewHolder {
        public ImageView imageView;
        public TextView title;
    }
}
