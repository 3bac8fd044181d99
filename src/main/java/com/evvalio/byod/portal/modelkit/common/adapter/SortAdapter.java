/*
 * Shows one mixed list of DepartmentBean, GroupModel and ContactBean objects with two view types.
 * Contact rows are built by the wrapped ContentAdapter, which receives the same list, and all
 * other rows are built here from the sort item layout. A section header shows on a row whose
 * predecessor is of a different class, so each header appears once only if the list is grouped by
 * type.
 */
package com.evvalio.byod.portal.modelkit.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modellib.model.ContactBean;
import com.evvalio.byod.portal.modellib.model.DepartmentBean;
import com.evvalio.byod.portal.modellib.model.GroupModel;

import java.util.ArrayList;

/**
 * Rows of the address book: departments (name and head count), groups and people (ContentAdapter's
 * person row: name, position, message and call). A section title stands above the first department
 * and above the first person, and the side index jumps to the first person whose spelling starts
 * with the touched letter.
 */
public class SortAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<Object> list = new ArrayList<>();
    private String departmentTitle;
    /**
     * Renders person rows. It is given the same list as this adapter, so positions passed to it
     * index the same items.
     */
    private final ContentAdapter people;

    public SortAdapter(Context context) {
        this.mContext = context;
        this.people = new ContentAdapter(context);
    }

    public void setData(ArrayList<Object> list) {
        this.list = list == null ? new ArrayList<Object>() : list;
        // Both adapters must hold the same list, since getView hands ContentAdapter positions
        // taken from this list.
        people.setData(this.list);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // With two types, the ListView recycles person rows and sort item rows separately.
        // getItemViewType gives 1 for ContactBean and 0 for anything else.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position) instanceof ContactBean ? 1 : 0;
    }

    public void setDepartmentTitle(String departmentTitle) {
        this.departmentTitle = departmentTitle;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The first row of a person whose spelling starts with the given letter, or -1.
     */
    public int getPositionForSection(int section) {
        // Scans from the top, so the first match wins. section is a character code compared with
        // the upper-cased first letter of getPreSpell: for section 'B', a contact spelled "bai"
        // matches. Contacts with no spelling and all non-contact rows are skipped.
        for (int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            if (item instanceof ContactBean) {
                String spell = ((ContactBean) item).getPreSpell();
                if (!TextUtils.isEmpty(spell) && Character.toUpperCase(spell.charAt(0)) == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (list.get(position) instanceof ContactBean) {
            // Person rows are handed off whole, convertView included. The view type split means
            // that view came from the same kind of row.
            return people.getView(position, convertView, parent);
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.portal_msg_sort_item, parent, false);
        }
        TextView section = (TextView) convertView.findViewById(R.id.sort_section);
        TextView name = (TextView) convertView.findViewById(R.id.sort_name);
        TextView detail = (TextView) convertView.findViewById(R.id.sort_detail);
        Object item = list.get(position);
        String sectionText = null;
        if (item instanceof DepartmentBean) {
            DepartmentBean department = (DepartmentBean) item;
            // The header shows only on the first of a run of departments: at position 0, or when
            // the previous row is not a department. Its text is departmentTitle unless that is
            // empty, in which case it comes from resources.
            if (position == 0 || !(list.get(position - 1) instanceof DepartmentBean)) {
                sectionText = TextUtils.isEmpty(departmentTitle) ? mContext.getString(R.string.portal_msg_departments) : departmentTitle;
            }
            name.setText(department.getName());
            // A count of "12" shows as "(12)". An empty count clears the field, so a recycled row
            // keeps no old text.
            detail.setText(TextUtils.isEmpty(department.getCounts()) ? "" : "(" + department.getCounts() + ")");
        } else if (item instanceof GroupModel) {
            GroupModel group = (GroupModel) item;
            if (position == 0 || !(list.get(position - 1) instanceof GroupModel)) {
                sectionText = mContext.getString(R.string.portal_msg_groups);
            }
            name.setText(group.getGroupName());
            detail.setText("");
        } else if (item instanceof ContactBean) {
            ContactBean contact = (ContactBean) item;
            if (position == 0 || !(list.get(position - 1) instanceof ContactBean)) {
                sectionText = mContext.getString(R.string.portal_msg_people);
            }
            name.setText(contact.getUserName());
            String more = TextUtils.isEmpty(contact.getPositionName()) ? "" : contact.getPositionName();
            if (!TextUtils.isEmpty(contact.getDepartmentName())) {
                more = more.isEmpty() ? contact.getDepartmentName() : more + " · " + contact.getDepartmentName();
            }
            detail.setText(more);
        }
        // sectionText stays null on non-header rows. Hiding the header here, as well as showing
        // it, resets recycled views.
        section.setVisibility(sectionText == null ? View.GONE : View.VISIBLE);
        section.setText(sectionText);
        return convertView;
    }
}
