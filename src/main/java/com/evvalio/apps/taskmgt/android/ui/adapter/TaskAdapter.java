/*
 * Builds a RecyclerView list of tasks in two sections, today-ending and waiting, each made of a
 * header row followed by one row per task. setList clears mItems and appendList fills it from
 * TaskItems. getItemViewType returns each Item's stored type unless the UltimateViewAdapter base
 * reports one of its own. The create and bind methods choose TypeViewHolder or ItemViewHolder by
 * the Type constants. A click listener can be stored, but no method here calls it.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.Item;
import com.evvalio.apps.taskmgt.android.model.Task;
import com.evvalio.apps.taskmgt.android.model.TaskItems;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.ItemViewHolder;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.TypeViewHolder;
import com.evvalio.apps.taskmgt.android.util.UIUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    public LayoutInflater mLayoutInflater;

    public Context mContext;
    /**
     * Flat row list in display order; each Item's type selects a header or a task layout.
     */
    public List<Item> mItems;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Stored by setOnItemClickListener; no method in this class invokes it.
     */
    public OnItemClickListener mOnItemClickListener;

    public TaskAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mItems = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // 1, 2 and 3 are the base adapter's own view types
        if (viewType == 1
                || viewType == 2 || viewType == 3) {
            return viewType;
        }
        // Any other position indexes mItems directly, so it must be a valid mItems index.
        return mItems.get(position).getType();
    }

    @Override
    public int getAdapterItemCount() {
        // Reports only the rows held in mItems to the base adapter.
        return mItems.size();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public long generateHeaderId(int position) {
        // Every position returns the same header id, 0.
        return 0;
    }

    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // No header holder is built; this returns null.
        return null;
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderType(ViewGroup parent, int viewType) {
        // Types 1 to 3 are built by the base adapter; headers and tasks each inflate their own
        // layout.
        switch (viewType) {
            case 1:
                return super.onCreateViewHolder(parent, viewType);
            case 2:
                return super.onCreateViewHolder(parent, viewType);
            case 3:
                return super.onCreateViewHolder(parent, viewType);
            case Type.TYPE_HEADER:
                View viewType1 = UIUtils.inflate(R.layout.task_item_type_hometask, parent);
                return new TypeViewHolder(viewType1);
            case Type.TYPE_TASK:
                View viewType2 = UIUtils.inflate(R.layout.item_tab_hometask, parent);
                return new ItemViewHolder(viewType2);
        }
        // Any view type not listed above yields a null holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the position, so base-adapter rows match no case and stay
        // unbound.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case Type.TYPE_HEADER:
                Item item = mItems.get(position);
                ((TypeViewHolder) holder).bindItemView(item.getTypeName());
                break;
            case Type.TYPE_TASK:
                Item item1 = mItems.get(position);
                ((ItemViewHolder) holder).bindItemView(item1.getTask(), mContext);
                break;
        }
    }

    /**
     * The row types stored in each Item and matched in both switches above.
     */
    public class Type {
        public static final int TYPE_HEADER = 111;
        public static final int TYPE_TASK = 112;

    }


    /**
     * Delegates to the base adapter's list helper, with mItems as the backing list.
     */
    public void insert(Item item, int position) {
        insert(mItems, item, position);
    }

    public void remove(int position) {
        remove(mItems, position);
    }

    public void clear() {
        clear(mItems);
    }

    public void setList(TaskItems taskItems) {
        // Clearing first is needed because appendList only fills an empty list.
        mItems.clear();
        appendList(taskItems);
    }

    public void appendList(TaskItems taskItems) {
        // Builds rows only when mItems is empty. Example: 2 today-ending tasks and 0 waiting tasks
        // give header, 2 task rows, header, 4 rows in all.
        if (mItems.size() == 0) {
            Item item1 = new Item();
            // The header row carries the section's whole task list, while each task row carries
            // one task; both carry the section name.
            item1.setType(Type.TYPE_HEADER);
            item1.setTypeName(mContext.getResources().getString(R.string.today_end));
            item1.setTasks(taskItems.getTodayEndList());
            mItems.add(item1);
            List<Task> todayTasks = taskItems.getTodayEndList();
            for (int i = 0; i < todayTasks.size(); i++) {
                Item item = new Item();
                item.setType(Type.TYPE_TASK);
                item.setTypeName(mContext.getResources().getString(R.string.today_end));
                item.setTask(todayTasks.get(i));
                mItems.add(item);
            }
            // The waiting header is added even when its list is empty.
            Item item2 = new Item();
            item2.setType(Type.TYPE_HEADER);
            item2.setTypeName(mContext.getResources().getString(R.string.wait_do));
            item2.setTasks(taskItems.getWaitDoList());
            mItems.add(item2);
            List<Task> waitTasks = taskItems.getWaitDoList();
            for (int i = 0; i < waitTasks.size(); i++) {
                Item item = new Item();
                item.setType(Type.TYPE_TASK);
                item.setTypeName(mContext.getResources().getString(R.string.wait_do));
                item.setTask(waitTasks.get(i));
                mItems.add(item);
            }
            // One refresh after both sections have been added.
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Replaces any listener stored before.
        mOnItemClickListener = onItemClickListener;
    }
}
