/*
 * Builds a project's member list grouped by role for an UltimateRecyclerView. appendList makes a
 * MemberTypes bucket for each of four roles, in the order creator, admin, common, leader.
 * getMemberItemList flattens each bucket into a type heading, its member rows and sometimes an
 * "add" row. Views come from MemberItemViewHolder by row type. removeItem and moveItem then change
 * the flat list in place and refresh it.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.Member;
import com.evvalio.apps.taskmgt.android.model.MemberItem;
import com.evvalio.apps.taskmgt.android.model.MemberType;
import com.evvalio.apps.taskmgt.android.model.MemberTypes;
import com.evvalio.apps.taskmgt.android.model.Project;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.MemberItemViewHolder;
import com.evvalio.apps.taskmgt.android.util.UIUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MemberTypesAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    public LayoutInflater mLayoutInflater;

    public Context mContext;
    public List<MemberItem> mItems;
    /**
     * Read only while rows are built, so setManager must be called before appendList or setList to
     * affect which add rows appear.
     */
    public boolean isManager = false;

    public MemberTypesAdapter(Context ctx) {
        this.mContext = ctx;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mItems = new ArrayList<>();
    }


    /**
     * Returns a heading row that carries the member count, then one row per member, then maybe an
     * add row. A manager gets an add row for every role except creator; others get one only for a
     * role with no members. Example: a manager viewing admins with 2 members gets 4 rows. A
     * non-manager viewing an empty common role gets a heading with count 0 plus an add row.
     */
    private List<MemberItem> getMemberItemList(MemberTypes types) {

        List<Member> members = null;
        List<MemberItem> list = new ArrayList<>();
        MemberItem item = new MemberItem();
        item.setType(Type.TYPE_MEMBER_TYPE);
        item.setMemberType(types.getType());

        // A null list and an empty list both give a count of 0 and no member rows.
        if (types.getMs() != null && types.getMs().size() > 0) {
            members = types.getMs();
            item.setMemberCount(members.size());
        } else {
            item.setMemberCount(0);
        }

        list.add(item);

        if (members != null && members.size() > 0) {
            for (int i = 0; i < members.size(); i++) {
                MemberItem memberItems = new MemberItem();
                memberItems.setType(Type.TYPE_MEMBER_ITEM);
                memberItems.setMemberType(types.getType());
                memberItems.setMember(members.get(i));

                list.add(memberItems);
            }
        }

        if (isManager) {
            if (!types.getType().equals(MemberType.TYPE_CREATOR)) {
                MemberItem item2 = new MemberItem();
                item2.setType(Type.TYPE_MEMBER_ITEM_ADD);
                item2.setMemberType(types.getType());
                list.add(item2);
            }
        } else {
            if (types.getMs() == null || types.getMs().size() == 0) {
                MemberItem item2 = new MemberItem();
                item2.setType(Type.TYPE_MEMBER_ITEM_ADD);
                item2.setMemberType(types.getType());
                list.add(item2);
            }
        }


        return list;
    }

    /**
     * Values are kept apart from 1 to 3 so getItemViewType does not confuse them with the base
     * adapter's own types.
     */
    public class Type {
        public static final int TYPE_MEMBER_TYPE = 1123;
        public static final int TYPE_MEMBER_ITEM = 1124;
        public static final int TYPE_MEMBER_ITEM_ADD = 1125;
        public static final int TYPE_MEMBER_ITEM_END = 1126;
    }

    /**
     * Sets the flag only; rows already built keep their add rows until the list is rebuilt.
     */
    public void setManager(boolean isManager) {
        this.isManager = isManager;
    }

    /**
     * Runs only when mItems is empty, so repeated calls do not duplicate groups. The four buckets
     * are added in a fixed order, which sets the order of the groups on screen.
     */
    public void appendList(Project project) {

        int lineSize = mItems.size();
        List<MemberTypes> typeList = new ArrayList<>();

        if (lineSize == 0) {
            MemberTypes type = new MemberTypes();
            type.setType(MemberType.TYPE_CREATOR);
            type.setMs(project.getCreateList());
            typeList.add(type);

            MemberTypes type2 = new MemberTypes();
            type2.setType(MemberType.TYPE_ADMIN);
            type2.setMs(project.getManagerList());
            typeList.add(type2);

            MemberTypes type3 = new MemberTypes();
            type3.setType(MemberType.TYPE_COMMON);
            type3.setMs(project.getNormalList());
            typeList.add(type3);

            MemberTypes type4 = new MemberTypes();
            type4.setType(MemberType.TYPE_LEADER);
            type4.setMs(project.getLeaderList());
            typeList.add(type4);

            for (int i = 0; i < typeList.size(); i++) {
                List<MemberItem> items = getMemberItemList(typeList.get(i));
                mItems.addAll(items);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Clearing first lets appendList rebuild from the given project.
     */
    public void setList(Project project) {
        mItems.clear();
        appendList(project);
    }

    public void clear() {
        super.clear(mItems);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getAdapterItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Base adapter types 1 to 3 pass through; other positions use the row type stored in the
        // item.
        int type = super.getItemViewType(position);
        if (type == 2 || type == 1 || type == 3) {
            return type;
        } else {
            return mItems.get(position).getType();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolderType(final ViewGroup parent, int viewType) {

        View view = null;

        // The end type has a layout here, but getMemberItemList never creates rows of that type.
        switch (viewType) {
            case 1:
                return super.onCreateViewHolder(parent, viewType);
            case 2:
                return super.onCreateViewHolder(parent, viewType);
            case 3:
                return super.onCreateViewHolder(parent, viewType);
            case Type.TYPE_MEMBER_TYPE:
                view = UIUtils.inflate(R.layout.task_item_member_type, parent);
                return new MemberItemViewHolder(view, viewType);
            case Type.TYPE_MEMBER_ITEM:
                view = UIUtils.inflate(R.layout.task_item_member, parent);
                return new MemberItemViewHolder(view, viewType);
            case Type.TYPE_MEMBER_ITEM_ADD:
                view = UIUtils.inflate(R.layout.task_item_member_add, parent);
                return new MemberItemViewHolder(view, viewType);
            case Type.TYPE_MEMBER_ITEM_END:
                view = UIUtils.inflate(R.layout.task_item_member_end, parent);
                return new MemberItemViewHolder(view, viewType);
            default:
                break;
        }
        // Unknown view types give no holder.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        int viewType = getItemViewType(position);

        // Member and add rows receive this adapter so the holder can call back into methods such
        // as removeItem or moveItem.
        switch (viewType) {
            case Type.TYPE_MEMBER_TYPE:
                MemberItem typeItem = mItems.get(position);
                ((MemberItemViewHolder) holder).bindTypeItemView(typeItem, mContext);
                break;
            case Type.TYPE_MEMBER_ITEM:
                MemberItem memberItem = mItems.get(position);
                ((MemberItemViewHolder) holder).bindMemberItemView(this, memberItem, mContext);

                break;
            case Type.TYPE_MEMBER_ITEM_ADD:
                MemberItem itemAdd = mItems.get(position);
                ((MemberItemViewHolder) holder).binAddItemView(this, itemAdd, mContext);
                break;
        }
    }

    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int position) {

    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    public void insert(MemberItem item, int position) {
        insert(mItems, item, position);
    }

    public void remove(int position) {
        remove(mItems, position);
    }

    /**
     * The list is refreshed even when the item was not present.
     */
    public void removeItem(MemberItem item) {
        if (mItems.contains(item)) {
            mItems.remove(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Moves the item to the given role by inserting it just before that role's add row, so it
     * lands at the end of the role's members. If no add row exists for that role, the item is left
     * out of the list. The heading's member count is not touched here.
     */
    public void moveItem(MemberItem item, MemberType type) {
        mItems.remove(item);
        item.setMemberType(type);
        int position = -1;
        for (int i = 0; i < mItems.size(); i++) {
            MemberItem itemAdd = mItems.get(i);

            if (itemAdd.getType() == Type.TYPE_MEMBER_ITEM_ADD && itemAdd.getMemberType().equals(type)) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            mItems.add(position, item);
        }
        notifyDataSetChanged();
    }
}
