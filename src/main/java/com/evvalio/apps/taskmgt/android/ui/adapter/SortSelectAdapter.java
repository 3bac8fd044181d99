/*
 * ListView adapter for a mixed list of DepartmentBean and ContactBean objects that share one row
 * layout. Department rows show a name, a count and a more arrow, with the department heading shown
 * only at position 0. Contact rows show a name, a position and a round avatar, plus a group letter
 * on the first contact of each letter, found by pairing getSectionForPosition with
 * getPositionForSection. When hosted by MulSelectActivity in multi-select mode, each contact's
 * checkbox follows the activity's selected and disabled maps, keyed by user id. setData swaps in a
 * new list and refreshes.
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
import com.evvalio.apps.taskmgt.android.ui.activity.MulSelectActivity;
import com.evvalio.apps.taskmgt.android.util.OAImageLoader;
import com.evvalio.apps.taskmgt.android.util.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class SortSelectAdapter extends BaseAdapter {

    /**
     * Rows in display order; an element that is not a DepartmentBean is treated as a ContactBean.
     */
    private ArrayList<Object> beans;
    private Context mContext;
    private Map<String, ContactBean> contactBeanMap;
    /**
     * Heading for position 0 when that row is a department; it starts as a string resource and
     * setDepartmentTitle can replace it.
     */
    private String departmentTitle;

    public SortSelectAdapter(Context context) {
        this.beans = new ArrayList<>();
        this.mContext = context;
        this.departmentTitle = mContext.getString(R.string.item_contact_title);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    /**
     * Returns the backing list itself, so edits to it appear after the next notifyDataSetChanged.
     */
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
     * Returns the index of the first ContactBean whose upper-cased first letter equals section, or
     * -1 if there is none. Department rows and contacts with a null or empty pre-spell are skipped.
     */
    public int getPositionForSection(int section) {
        // A linear scan from the top, so each call costs time proportional to the list size.
        for (int i = 0; i < getCount(); i++) {
            if (beans.get(i) instanceof ContactBean) {
                String preSpell = ((ContactBean) beans.get(i)).getPreSpell();
                if (preSpell != null && preSpell.length() > 0 && preSpell.toUpperCase().charAt(0) == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The first character is upper-cased here, matching the upper-cased values that
     * getPositionForSection compares.
     */
    public int getSectionForPosition(int position) {
        // The row at position must be a ContactBean with a non-null, non-empty pre-spell. The
        // character comes back as its int code, e.g. a pre-spell starting with 'a' gives 65 ('A').
        return ((ContactBean) beans.get(position)).getPreSpell().toUpperCase().charAt(0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated and its views cached in a ViewHolder tag only when no recycled view is
        // passed in; recycled rows reuse that tag.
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
        // Each view whose visibility differs between the two row kinds is set on both branches,
        // because a recycled view may last have shown the other kind.
        if (obj instanceof DepartmentBean) {
            holder.checkBox.setVisibility(View.GONE);
            holder.posText.setVisibility(View.GONE);
            holder.moreView.setVisibility(View.VISIBLE);
            holder.details.setVisibility(View.VISIBLE);
            DepartmentBean bean = (DepartmentBean) obj;
            holder.title_name.setText(bean.getName());
            holder.details.setText(bean.getCounts() + "");
            holder.head.setImageResource(R.drawable.ic_office2);
            // Only position 0 shows the department heading, so the heading appears once and only
            // when a department leads the list.
            if (position == 0) {
                holder.group_title.setText(departmentTitle);
                holder.group_title.setVisibility(View.VISIBLE);
            } else {
                holder.group_title.setVisibility(View.GONE);
            }
        } else {
            ContactBean bean = (ContactBean) obj;
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.moreView.setVisibility(View.GONE);
            holder.details.setVisibility(View.GONE);
            holder.posText.setVisibility(View.VISIBLE);
            // The checkbox state is set only when the context is a MulSelectActivity; with any
            // other context its checked and enabled state is not touched here.
            if (mContext instanceof MulSelectActivity) {
                MulSelectActivity activity = (MulSelectActivity) mContext;
                if (!activity.isSingle()) {
                    Map<String, ContactBean> contactBeanMap = activity.getContactBeanMap();
                    // A disabled user's checked state is left as it was; every other user is
                    // checked exactly when their user id is in the selected map.
                    if (activity.getDisSelectBeanMap().containsKey(bean.getUserId())) {
                        //表示不可选
                        holder.checkBox.setEnabled(false);
                    } else {
                        holder.checkBox.setEnabled(true);
                        if (contactBeanMap.containsKey(bean.getUserId())) {
                            holder.checkBox.setChecked(true);
                        } else {
                            holder.checkBox.setChecked(false);
                        }
                    }
                } else {
                    // Single-select mode hides the checkbox entirely.
                    holder.checkBox.setVisibility(View.GONE);
                }
            }

            holder.title_name.setText(bean.getUserName());
            holder.posText.setText(bean.getPositionName());
            String url = StringUtil.imageUrlFormat(bean);
            OAImageLoader.getInstance().loadImageWithRound(mContext, url, holder.head);
            // The letter header shows only on the first contact with that letter. Example:
            // contacts at rows 2 and 3 both start with 'L', so getPositionForSection returns 2 and
            // only row 2 shows the header. The header text is the pre-spell's first character as
            // stored, not upper-cased.
            if (bean.getPreSpell() != null && bean.getPreSpell().length() > 0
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
     * Keeps the caller's list reference rather than copying it, so that list becomes the adapter's
     * backing list.
     */
    public void setData(ArrayList<Object> data) {
        this.beans = data;
        notifyDataSetChanged();
    }

    /**
     * Takes effect the next time position 0 is bound; no refresh is triggered here.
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
