/*
 * Shows a project's entries as a list with one row per entry and a button row at the end, for an
 * UltimateRecyclerView. appendList or setList turns a Project into GroupItem wrappers in mItems.
 * getItemViewType reads each wrapper's group type, onCreateViewHolderType inflates the matching
 * layout, and onBindViewHolder hands the entry and the shared isEdit flag to a GroupViewHolder.
 * Later edits such as insertEntry and notifyCheckStatus change mItems in place and then refresh
 * the whole list.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.GroupItem;
import com.evvalio.apps.taskmgt.android.model.Project;
import com.evvalio.apps.taskmgt.android.model.ProjectEntry;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.GroupViewHolder;
import com.evvalio.apps.taskmgt.android.util.UIUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    public LayoutInflater mLayoutInflater;

    public Context mContext;
    public List<GroupItem> mItems;
    /**
     * Read on every bind, so rows only show a new value after a rebind; setEdit changes it and
     * refreshes the list.
     */
    public boolean isEdit;

    public GroupAdapter(Context ctx) {
        this.mContext = ctx;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mItems = new ArrayList<>();
    }

    /**
     * Does nothing unless mItems is empty, so a second call cannot add a second button. A project
     * with 3 entries gives 4 items: entries at 0 to 2 and the button at 3. A null entry list still
     * gives the lone button row.
     */
    public void appendList(Project project) {

        if (mItems.size() == 0) {

            List<ProjectEntry> list = project.getEntries();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    GroupItem item = new GroupItem();
                    item.setGroupType(Type.TYPE_ITEM);
                    item.setEntry(list.get(i));
                    mItems.add(item);
                }
            }

            // trailing button entry
            GroupItem item = new GroupItem();
            item.setGroupType(Type.TYPE_BUTTON);
            mItems.add(item);

            notifyDataSetChanged();
        }
    }

    /**
     * Clearing first makes the empty check in appendList pass, so this always rebuilds from the
     * given project.
     */
    public void setList(Project project) {
        mItems.clear();
        appendList(project);
    }

    public void clear() {
        super.clear(mItems);
    }

    /**
     * Only entry rows are counted; the button row has no entry and is skipped. With 5 entries of
     * which 2 are checked, this returns 2.
     */
    public int getDelItemCount() {
        int i = 0;

        if (mItems != null && mItems.size() > 0) {
            for (GroupItem item : mItems) {
                if (item.getEntry() != null && item.getEntry().isChecked()) {
                    i++;
                }
            }
        }


        return i;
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

        // Types 1, 2 and 3 come from the base adapter for its own rows and are passed through
        // unchanged. Any other value is read from the wrapper at that position.
        int type = super.getItemViewType(position);
        if (type == 2 || type == 1 || type == 3) {
            return type;
        } else {
            return mItems.get(position).getGroupType();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolderType(final ViewGroup parent, int viewType) {

        View view = null;

        // Base adapter types go back to the base class; the two local types each inflate their own
        // layout into a GroupViewHolder.
        switch (viewType) {
            case 1:
                return super.onCreateViewHolder(parent, viewType);
            case 2:
                return super.onCreateViewHolder(parent, viewType);
            case 3:
                return super.onCreateViewHolder(parent, viewType);
            case Type.TYPE_BUTTON:
                view = UIUtils.inflate(R.layout.task_iitem_project_group_endbtn, parent);
                return new GroupViewHolder(view, viewType);
            case Type.TYPE_ITEM:
                view = UIUtils.inflate(R.layout.task_iitem_project_group, parent);
                return new GroupViewHolder(view, viewType);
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

        // Button rows have no entry, so only the edit flag is passed to them.
        int viewType = getItemViewType(position);
        GroupItem item = null;
        switch (viewType) {
            case Type.TYPE_ITEM:
                item = mItems.get(position);
                ((GroupViewHolder) holder).bindItemView(item.getEntry(), mContext, isEdit);
                break;
            case Type.TYPE_BUTTON:
                ((GroupViewHolder) holder).bindItemBtn(mContext, isEdit);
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

    /**
     * Both delegate to base adapter helpers that change mItems at the given index.
     */
    public void insert(GroupItem item, int position) {
        insert(mItems, item, position);
    }

    public void remove(int position) {
        remove(mItems, position);
    }

    public void setEdit(boolean status) {
        this.isEdit = status;
        notifyDataSetChanged();
    }

    /**
     * Adds the entry just before the trailing button, so the button stays last. This needs mItems
     * to be filled already: on an empty list the index is -1 and add throws. The entry's task list
     * is replaced by a new empty list before it is stored.
     */
    public void insertEntry(ProjectEntry entry) {
        GroupItem item = new GroupItem();
        item.setGroupType(Type.TYPE_ITEM);
        entry.setTasks(new ArrayList<>());
        item.setEntry(entry);
        mItems.add(mItems.size() - 1, item);
        notifyDataSetChanged();
    }

    /**
     * Every wrapper whose entry has the same id gets the new entry object, and the button row is
     * skipped because it has no entry.
     */
    public void notifyCheckStatus(ProjectEntry entry) {
        for (GroupItem item : mItems) {
            if (item.getEntry() != null) {
                if (item.getEntry().getId().equals(entry.getId())) {
                    item.setEntry(entry);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * These values lie outside 1 to 3, so getItemViewType never mistakes them for the base
     * adapter's own types.
     */
    public class Type {
        public static final int TYPE_ITEM = 333;
        public static final int TYPE_BUTTON = 334;
    }
}
