/*
 * ListView adapter for a mixed list of DepartmentBean and ContactBean objects that share one row
 * layout. It fills rows like SortSelectAdapter does but takes no checkbox state from a host
 * activity. Department rows show a name, a count and a more arrow, with the heading only at
 * position 0. Contact rows show a name, a position and a round avatar, plus a letter header on the
 * first contact of each letter, found through getSectionForPosition and getPositionForSection.
 * setData swaps in a new list and refreshes.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.ContactBean;
import com.evvalio.apps.taskmgt.android.model.DepartmentBean;
import com.evvalio.apps.taskmgt.android.util.OAImageLoader;
import com.evvalio.apps.taskmgt.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class SortSelectChildAdapter extends BaseAdapter {

    /**
     * Rows in display order; an element that is not a DepartmentBean is treated as a ContactBean.
     */
    private ArrayList<Object> beans;
    private Context mContext;
    private Map<String, ContactBean> contactBeanMap;
    private String departmentTitle;

    public SortSelectChildAdapter(Context context) {
        this.beans = new ArrayList<>();
        this.mContext = context;
        this.departmentTitle = mContext.getString(R.string.item_contact_title);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    public ArrayList<Object> getData() {
        return beans;
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Index of the first contact whose upper-cased first pre-spell letter equals section,
     * otherwise -1. Contacts with an empty pre-spell are skipped.
     */
    public int getPositionForSection(int section) {
        // Each ContactBean's pre-spell must be non-null here, because its length is read before
        // any other check.
        for (int i = 0; i < getCount(); i++) {
            if (beans.get(i) instanceof ContactBean) {
                if (((ContactBean) beans.get(i)).getPreSpell().length() > 0
                        && ((ContactBean) beans.get(i)).getPreSpell().toUpperCase().charAt(0) == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The first letter is upper-cased so that it matches getPositionForSection.
     */
    public int getSectionForPosition(int position) {
        // The row at position must be a ContactBean with a non-empty pre-spell. Example: a
        // pre-spell starting with 'w' returns 87, the code of 'W'.
        return ((ContactBean) beans.get(position)).getPreSpell().toUpperCase().charAt(0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated and cached in the tag only when there is no recycled view to reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.task_adapter_department_select, null);
            holder.head = (ImageView) convertView.findViewById(R.id.department_image);
            holder.title_name = (TextView) convertView.findViewById(R.id.department_name);
            holder.details = (TextView) convertView.findViewById(R.id.department_number);
            holder.group_title = (TextView) convertView.findViewById(R.id.department_catalog);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.moreView = (ImageView) convertView.findViewById(R.id.img_more);
            holder.posText = (TextView) convertView.findViewById(R.id.department_pos);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Object obj = beans.get(position);
        // Visibility is set explicitly in both branches, because a recycled row may last have
        // shown the other kind.
        if (obj instanceof DepartmentBean) {
            holder.checkBox.setVisibility(View.GONE);
            holder.posText.setVisibility(View.GONE);
            holder.moreView.setVisibility(View.VISIBLE);
            holder.details.setVisibility(View.VISIBLE);
            DepartmentBean bean = (DepartmentBean) obj;
            holder.title_name.setText(bean.getName());
            holder.details.setText(bean.getCounts() + "");
            holder.head.setImageResource(R.drawable.ic_office2);
            // Only position 0 shows the department heading.
            if (position == 0) {
                holder.group_title.setText(departmentTitle);
                holder.group_title.setVisibility(View.VISIBLE);
            } else {
                holder.group_title.setVisibility(View.GONE);
            }
        } else {
            ContactBean bean = (ContactBean) obj;
            // The checkbox is shown for every contact, but its checked and enabled state is never
            // set in this adapter.
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.moreView.setVisibility(View.GONE);
            holder.details.setVisibility(View.GONE);
            holder.posText.setVisibility(View.VISIBLE);


            holder.title_name.setText(bean.getUserName());
            holder.posText.setText(bean.getPositionName());
            String url = StringUtil.imageUrlFormat(bean);
            OAImageLoader.getInstance().loadImageWithRound(mContext, url, holder.head);
            // Shows the header only when this row is the first contact with its letter. Example:
            // rows 4 and 5 both start with 'C', so the lookup returns 4 and row 5 hides the
            // header.
            if (bean.getPreSpell().length() > 0
                    && position == getPositionForSection(getSectionForPosition(position))) {
                holder.group_title.setVisibility(View.VISIBLE);
                if (bean.getPreSpell() != null && bean.getPreSpell().length() > 0)
                    holder.group_title.setText(bean.getPreSpell().subSequence(0, 1));
            } else {
                holder.group_title.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setData(ArrayList<Object> data) {
        this.beans = data;
        notifyDataSetChanged();
    }

    /**
     * Takes effect the next time position 0 is bound; no refresh is triggered.
     */
    public void setDepartmentTitle(String departmentTitle) {
        this.departmentTitle = departmentTitle;
    }

    public static class ViewHolder {
        public ImageView head;
        public TextView title_name;
        public TextView details;
        public TextView group_title;
        public CheckBox checkBox;
        public ImageView moreView;
        public TextView posText;
    }

}
