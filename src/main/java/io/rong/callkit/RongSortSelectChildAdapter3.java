/*
 * Backs the member list of MulRongCallSelectMemberActivity3, drawing a mixed list in which
 * DepartmentBean entries show as folder rows with a count and ContactBean entries show as
 * checkable people rows. The activity hands over its sorted list through setData, and its sidebar
 * calls getPositionForSection to jump to a letter. When binding contact rows, getView reads the
 * activity's invited and selected id lists to set each checkbox. It also uses the two section
 * methods to put one letter header above each run of contacts that share an upper-cased initial.
 */
package io.rong.callkit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalio.modules.choosepersonmodule.model.ContactBean;
import com.evvalio.modules.choosepersonmodule.model.DepartmentBean;
import com.evvalio.modules.choosepersonmodule.util.OAImageLoader;
import com.evvalio.modules.choosepersonmodule.util.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class RongSortSelectChildAdapter3 extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 before setData is called.
     */
    private ArrayList<Object> beans = new ArrayList<>();
    private Context mContext;
    private String departmentTitle;
    private Map<String, ContactBean> contactBeanMap;
    /**
     * Refreshed from the activity on every contact bind; both lists stay null when the context is
     * any other class.
     */
    ArrayList<String> selectedMember;
    ArrayList<String> invitedMembers;

    public RongSortSelectChildAdapter3(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    public ArrayList<Object> getData() {
        return beans;
    }

    /**
     * The id is the position itself, so ids are not stable across data changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the upper-cased first char of preSpell, or -1 for an empty or null preSpell; throws
     * for non-contacts.
     */
    public int getSectionForPosition(int position) {
        String first = ((ContactBean) beans.get(position)).getPreSpell();
        if (first == null || first.length() == 0) {
            return -1;
        }
        return Character.toUpperCase(first.charAt(0));
    }

    /**
     * Linear scan that skips departments and contacts without a spelling, comparing each
     * upper-cased initial with sectionIndex as a char code. For example, 76 ('L') matches both
     * "li" and "Liu", and the first match wins. Returns -1 when nothing matches, including for
     * sectionIndex -1.
     */
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            if (beans.get(i) instanceof ContactBean) {
                String sortStr = ((ContactBean) beans.get(i)).getPreSpell();
                if (sortStr == null || sortStr.length() == 0) {
                    continue;
                }
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex)
                    return i;
            }
        }

        return -1;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup
            parent) {

        // Row views are cached in a ViewHolder stored as the view's tag. Each branch below sets
        // the visibility of every view that varies, so a recycled row never keeps the other row
        // type's state.
        ViewHolder holder;
        if (contentView == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = layoutInflater.inflate(R.layout.adapter_department_select2, null);
            holder.head = (ImageView) contentView.findViewById(R.id.department_image);
            holder.title_name = (TextView) contentView.findViewById(R.id.department_name);
            holder.details = (TextView) contentView.findViewById(R.id.department_number);
            holder.group_title = (TextView) contentView.findViewById(R.id.department_catalog);
            holder.checkBox = (CheckBox) contentView.findViewById(R.id.checkbox);
            holder.moreView = (ImageView) contentView.findViewById(R.id.img_more);
            holder.posText = (TextView) contentView.findViewById(R.id.department_pos);
            holder.onlineView = (ImageView) contentView.findViewById(R.id.department_isonline);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        Object object = beans.get(position);
        if (object instanceof DepartmentBean) {
            holder.checkBox.setVisibility(View.GONE);
            holder.posText.setVisibility(View.GONE);
            holder.moreView.setVisibility(View.VISIBLE);
            holder.details.setVisibility(View.VISIBLE);
            holder.title_name.setText(((DepartmentBean) object).getName());
            holder.details.setText(((DepartmentBean) object).getCounts());
            holder.head.setImageResource(R.mipmap.ic_office2);
            // The department title shows only at position 0, which relies on the comparator
            // putting departments first.
            if (position == 0) {
                holder.group_title.setText(departmentTitle);
                holder.group_title.setVisibility(View.VISIBLE);
            } else {
                holder.group_title.setVisibility(View.GONE);
            }
            holder.onlineView.setVisibility(View.GONE);
        } else {
            ContactBean b = (ContactBean) object;
            holder.onlineView.setVisibility(View.VISIBLE);
            // Only the exact string "false" shows the offline icon; any other value shows the
            // online one.
            if (b.getIsOnline().equals("false")) {
                holder.onlineView.setImageResource(R.drawable.ic_offline1);
            } else {
                holder.onlineView.setImageResource(R.drawable.ic_online1);
            }
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.moreView.setVisibility(View.GONE);
            holder.details.setVisibility(View.GONE);
            holder.posText.setVisibility(View.VISIBLE);

            // Checkbox state is read live from the owning activity on every bind, so
            // notifyDataSetChanged after a selection change is enough to refresh it. Invited
            // members get a disabled box that is always shown checked.
            if (mContext instanceof MulRongCallSelectMemberActivity3) {
                this.invitedMembers = ((MulRongCallSelectMemberActivity3) mContext).getInvitedMembers();
                this.selectedMember = ((MulRongCallSelectMemberActivity3) mContext).getSelectedMember();
                if (invitedMembers.contains(b.getUserId())) {
                    holder.checkBox.setEnabled(false);
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setEnabled(true);
                    if (selectedMember.contains(b.getUserId())) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                }
            }

            holder.title_name.setText(b.getUserName());
            holder.posText.setText(b.getPositionName());
            OAImageLoader.getInstance().loadImageWithRound(mContext, StringUtil.imageUrlFormat(b), holder.head);
            // A header letter shows only on the first row of each upper-cased initial; a contact
            // without a spelling gets none.
            int section = getSectionForPosition(position);
            // The header text keeps the original case of the first char, so a "li" row shows "l"
            // even though grouping compared 'L'.
            if ((position == getPositionForSection(section))) {
                holder.group_title.setVisibility(View.VISIBLE);
                String pinYin = b.getPreSpell();
                if (pinYin != null && pinYin.length() > 0) {
                    holder.group_title.setText(b.getPreSpell().subSequence(0, 1));
                }
            } else {
                holder.group_title.setVisibility(View.GONE);
            }
        }
        return contentView;

    }

    /**
     * Keeps the given list reference instead of copying it, then rebinds all rows.
     */
    public void setData(ArrayList<Object> list) {
        this.beans = list;
        notifyDataSetChanged();
    }

    public void setDepartmentTitle(String departmentTitle) {
        this.departmentTitle = departmentTitle;
    }

    /**
     * Per-row view cache, attached to each inflated row through setTag.
     */
    public static class ViewHolder {
        public ImageView head;
        public TextView title_name;
        public TextView details;
        public TextView group_title;
        public CheckBox checkBox;
        public ImageView moreView;
        public TextView posText;
        public ImageView onlineView;
    }
}
