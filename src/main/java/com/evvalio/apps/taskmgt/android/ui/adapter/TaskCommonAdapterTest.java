/*
 * Turns task lists into rows for a RecyclerView, grouping them by deadline when asked, and keeps
 * the rows in step with drag moves. setTaskModelsData splits the TaskModels into TaskTimes groups,
 * and appendTaskModelList expands each group into a TYPE_TIME header followed by its TYPE_TASK
 * rows, closing with a margin row and an end row. Each set method empties mItems and then calls
 * the matching append method, which builds only into an empty list and then calls
 * notifyDataSetChanged. onItemMove swaps rows in mItems. getItemViewType reads each row's stored
 * type, which picks the layout in onCreateViewHolderType.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.Task;
import com.evvalio.apps.taskmgt.android.model.TaskModel;
import com.evvalio.apps.taskmgt.android.model.TaskTimeItem;
import com.evvalio.apps.taskmgt.android.model.TaskTimes;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.TaskTimesViewHolder;
import com.evvalio.apps.taskmgt.android.util.DateUtils;
import com.evvalio.apps.taskmgt.android.util.UIUtils;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.HolderType;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class TaskCommonAdapterTest extends UltimateViewAdapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; the constructor creates this list, and every builder here appends to
     * it.
     */
    public List<TaskTimeItem> mItems;
    public Context mContext;

    /**
     * Text of R.string.end_time, appended to each formatted deadline in header rows.
     */
    private String timeBuffer;
    /**
     * Holds the last list handed to setTaskModelsData.
     */
    private List<TaskModel> taskModels;
    public LayoutInflater mLayoutInflater;


    /**
     * Loads the string resource and the inflater from the context once; mItems must start empty
     * for the append methods to build.
     */
    public TaskCommonAdapterTest(Context context) {
        mContext = context;
        timeBuffer = mContext.getResources().getString(R.string.end_time);
        mLayoutInflater = LayoutInflater.from(mContext);
        mItems = new ArrayList<>();
    }

    /**
     * Two closing rows: a TYPE_MARGIN spacer, then a TYPE_END row.
     */
    private List<TaskTimeItem> getTaskEndItemList() {
        List<TaskTimeItem> removedTaskTimeItems = new ArrayList<>();
        TaskTimeItem removedTaskTimeItem = new TaskTimeItem();
        removedTaskTimeItem.setType(HolderType.TYPE_MARGIN);
        removedTaskTimeItems.add(removedTaskTimeItem);
        TaskTimeItem removedTaskTimeItem2 = new TaskTimeItem();
        removedTaskTimeItem2.setType(HolderType.TYPE_END);
        removedTaskTimeItems.add(removedTaskTimeItem2);
        return removedTaskTimeItems;
    }

    /**
     * One TYPE_TASK row per model, in input order; an empty input gives no rows.
     */
    private List<TaskTimeItem> getTaskGroupItemList(List<TaskModel> taskModels) {
        List<TaskTimeItem> removedTaskTimeItems = new ArrayList<>();
        for (int i = 0; i < taskModels.size(); i++) {
            TaskTimeItem removedTaskTimeItem = new TaskTimeItem();
            removedTaskTimeItem.setType(HolderType.TYPE_TASK);
            removedTaskTimeItem.setTaskModel(taskModels.get(i));
            removedTaskTimeItems.add(removedTaskTimeItem);
        }
        return removedTaskTimeItems;
    }

    /**
     * One group becomes a TYPE_TIME header holding the deadline, then one TYPE_TASK row per model
     * that also holds it; a group of 3 gives 4 rows.
     */
    private List<TaskTimeItem> getTaskItemListFromModel(TaskTimes taskModel) {
        String endTaskTime = taskModel.getEndTaskTime();
        List<TaskTimeItem> removedTaskTimeItems = new ArrayList<>();
        TaskTimeItem removedTaskTimeItem = new TaskTimeItem();
        removedTaskTimeItem.setType(HolderType.TYPE_TIME);

        removedTaskTimeItem.setEndTaskTime(endTaskTime);
        removedTaskTimeItems.add(removedTaskTimeItem);
        List<TaskModel> taskModels = taskModel.getTaskModels();
        for (int i = 0; i < taskModels.size(); i++) {
            TaskTimeItem removedTaskTimeItem2 = new TaskTimeItem();
            removedTaskTimeItem2.setType(HolderType.TYPE_TASK);
            removedTaskTimeItem2.setTaskModel(taskModels.get(i));
            removedTaskTimeItem2.setEndTaskTime(endTaskTime);
            removedTaskTimeItems.add(removedTaskTimeItem2);
        }
        return removedTaskTimeItems;
    }

    /**
     * Same as getTaskGroupItemList, but marks the rows TYPE_TASK_OVER.
     */
    private List<TaskTimeItem> getTaskOverItemList(List<TaskModel> taskModels) {
        List<TaskTimeItem> removedTaskTimeItems = new ArrayList<>();
        for (int i = 0; i < taskModels.size(); i++) {
            TaskTimeItem removedTaskTimeItem = new TaskTimeItem();
            removedTaskTimeItem.setType(HolderType.TYPE_TASK_OVER);
            removedTaskTimeItem.setTaskModel(taskModels.get(i));
            removedTaskTimeItems.add(removedTaskTimeItem);
        }
        return removedTaskTimeItems;
    }

    /**
     * Builds the same header-plus-rows shape from getTaskList, storing each Task with setTask.
     */
    private List<TaskTimeItem> getTaskTiemItemList(TaskTimes taskModel) {
        String endTaskTime = taskModel.getEndTaskTime();
        List<TaskTimeItem> removedTaskTimeItems = new ArrayList<>();
        TaskTimeItem removedTaskTimeItem = new TaskTimeItem();
        removedTaskTimeItem.setType(HolderType.TYPE_TIME);

        removedTaskTimeItem.setEndTaskTime(endTaskTime);
        removedTaskTimeItems.add(removedTaskTimeItem);
        List<Task> taskModels = taskModel.getTaskList();
        for (int i = 0; i < taskModels.size(); i++) {
            TaskTimeItem removedTaskTimeItem2 = new TaskTimeItem();
            removedTaskTimeItem2.setType(HolderType.TYPE_TASK);
            removedTaskTimeItem2.setTask(taskModels.get(i));
            removedTaskTimeItem2.setEndTaskTime(endTaskTime);
            removedTaskTimeItems.add(removedTaskTimeItem2);
        }
        return removedTaskTimeItems;
    }

    /**
     * Stores the listener in the base adapter's mDragStartListener field.
     */
    public void setOnDragStartListener(UltimateViewAdapter.OnStartDragListener mDragStartListener) {
        this.mDragStartListener = mDragStartListener;
    }

    /**
     * Example with deadlines A, B, A, null: pass one takes both A tasks, pass two takes B, pass
     * three takes the null one, giving groups A:2, B:1, null:1. Each pass removes at least its
     * first task, so the loop ends. A task listed twice lands in its group twice, and removeAll
     * drops both copies.
     */
    public void setTaskModelsData(List<TaskModel> taskModels) {
        this.taskModels = taskModels;
        List<TaskTimes> taskModelList = new ArrayList<>();
        List<TaskModel> tempTaskModels = new ArrayList<>();
        // Works on a copy so that removeAll below never empties the caller's list.
        tempTaskModels.addAll(taskModels);
        // group the tasks by deadline, in order of first appearance
        while (tempTaskModels.size() > 0) {
            TaskTimes taskTimes = new TaskTimes();
            // A null deadline is grouped with the other tasks that have no deadline.
            String endTime = tempTaskModels.get(0).getDeadline();
            taskTimes.setEndTaskTime(endTime);
            List<TaskModel> taskModelsTemp = new ArrayList<>();
            for (int i = 0; i < tempTaskModels.size(); i++) {
                TaskModel taskModel = tempTaskModels.get(i);
                if (endTime == null ? taskModel.getDeadline() == null
                        : endTime.equals(taskModel.getDeadline())) {
                    taskModelsTemp.add(taskModel);
                }
            }
            taskTimes.setTaskModels(taskModelsTemp);
            tempTaskModels.removeAll(taskModelsTemp);
            taskModelList.add(taskTimes);
        }
        // The append step builds only into an empty list, so the old rows are dropped first. The
        // example above yields 3 headers, 4 task rows, a margin row and an end row: 9 rows in all.
        mItems.clear();
        appendTaskModelList(taskModelList);
    }

    /**
     * Each set method clears first for the same reason; with an empty input, the list ends with
     * only the TYPE_END_MARGIN row.
     */
    public void setGroupProList(List<TaskModel> taskModels) {
        mItems.clear();
        appendGroupList(taskModels);
    }

    public void setSearchList(List<TaskModel> taskModels) {
        mItems.clear();
        appendSearchList(taskModels);
    }

    /**
     * Finished tasks become TYPE_TASK_OVER rows plus a closing TYPE_END_MARGIN spacer.
     */
    public void setOverList(List<TaskModel> taskModels) {
        mItems.clear();
        appendOverList(taskModels);
    }

    /**
     * Does nothing, and sends no refresh, when mItems already has rows.
     */
    public void appendGroupList(List<TaskModel> taskModels) {
        if (mItems.size() == 0) {
            List<TaskTimeItem> removedTaskTimeItems = getTaskGroupItemList(taskModels);
            mItems.addAll(removedTaskTimeItems);
            TaskTimeItem taskTimeItemsEnd = new TaskTimeItem();
            taskTimeItemsEnd.setType(HolderType.TYPE_END_MARGIN);
            mItems.add(taskTimeItemsEnd);
            notifyDataSetChanged();
        }
    }

    /**
     * Same empty-only rule, but builds TYPE_TASK_OVER rows.
     */
    public void appendOverList(List<TaskModel> taskModels) {
        if (mItems.size() == 0) {
            List<TaskTimeItem> removedTaskTimeItems = getTaskOverItemList(taskModels);
            mItems.addAll(removedTaskTimeItems);
            TaskTimeItem taskTimeItemsEnd = new TaskTimeItem();
            taskTimeItemsEnd.setType(HolderType.TYPE_END_MARGIN);
            mItems.add(taskTimeItemsEnd);
            notifyDataSetChanged();
        }
    }

    /**
     * Gives the same rows as appendGroupList: task rows plus one end spacer.
     */
    public void appendSearchList(List<TaskModel> taskModels) {
        if (mItems.size() == 0) {
            List<TaskTimeItem> removedTaskTimeItems = getTaskGroupItemList(taskModels);
            mItems.addAll(removedTaskTimeItems);
            TaskTimeItem taskTimeItemsEnd = new TaskTimeItem();
            taskTimeItemsEnd.setType(HolderType.TYPE_END_MARGIN);
            mItems.add(taskTimeItemsEnd);
            notifyDataSetChanged();
        }
    }

    /**
     * Expands the groups in order and always ends with the margin and end rows, so an empty group
     * list still gives 2 rows.
     */
    public void appendTaskModelList(List<TaskTimes> taskModels) {
        if (mItems.size() == 0) {
            for (int i = 0; i < taskModels.size(); i++) {
                TaskTimes taskModel = taskModels.get(i);
                List<TaskTimeItem> removedTaskTimeItems = getTaskItemListFromModel(taskModel);
                mItems.addAll(removedTaskTimeItems);
            }
            List<TaskTimeItem> taskTimeItemsEnd = getTaskEndItemList();
            mItems.addAll(taskTimeItemsEnd);
            notifyDataSetChanged();
        }
    }


    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The two rows are swapped in mItems first, and the move is then passed to the base
        // adapter.
        swapPositions(fromPosition, toPosition);
        super.onItemMove(fromPosition, toPosition);
    }

    /**
     * These helpers hand mItems to the base adapter's list operations; positions index mItems
     * directly.
     */
    public void clear() {
        clear(mItems);
    }

    public void insert(TaskTimeItem object, int position) {
        insert(mItems, object, position);
    }

    public void remove(int position) {
        remove(mItems, position);
    }

    /**
     * Exchanges the rows at the two mItems indexes through the base adapter's helper.
     */
    public void swapPositions(int from, int to) {
        swapPositions(mItems, from, to);
    }


    /**
     * Counts only the rows in mItems.
     */
    @Override
    public int getAdapterItemCount() {
        return mItems.size();
    }

    public class Type {
        public static final int TYPE_HEADER = 111;
        public static final int TYPE_TASK = 112;
    }

    @Override
    public int getItemViewType(int position) {
        // Base adapter types pass through; otherwise the row's stored type is returned, so setType
        // values must match a case in onCreateViewHolderType.
        int viewType = super.getItemViewType(position);
        // types 1, 2 and 3 belong to the base adapter
        if (viewType == 2 || viewType == 1
                || viewType == 3) {
            return viewType;
        }
        return mItems.get(position).getType();
    }

    /**
     * Every built holder is a TaskTimesViewHolder for its type; a type with no case here, such as
     * TYPE_INSIDER_END, returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolderType(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
            case 2:
            case 3:
                return super.onCreateViewHolder(parent, viewType);
            case HolderType.TYPE_TIME: {
                View view = UIUtils.inflate(R.layout.task_item_type_hometask, parent);
                return new TaskTimesViewHolder(view, viewType);
            }
            case HolderType.TYPE_TASK: {
                View view = UIUtils.inflate(R.layout.item_tab_hometask, parent);
                return new TaskTimesViewHolder(view, viewType);
            }
            case HolderType.TYPE_MARGIN: {
                View view = UIUtils.inflate(R.layout.task_item_margin_hometask, parent);
                return new TaskTimesViewHolder(view, viewType);
            }
            case HolderType.TYPE_END: {
                View view = UIUtils.inflate(R.layout.task_item_over_hometask, parent);
                return new TaskTimesViewHolder(view, viewType);
            }
            case HolderType.TYPE_TASK_OVER: {
                View view = UIUtils.inflate(R.layout.task_item_over_task, parent);
                return new TaskTimesViewHolder(view, viewType);
            }
            case HolderType.TYPE_END_MARGIN: {
                View view = UIUtils.inflate(R.layout.item_taskmgt_end_margin, parent);
                return new TaskTimesViewHolder(view, viewType);
            }
            default:
                break;
        }
        return null;
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case HolderType.TYPE_TIME: {
                TaskTimeItem item = mItems.get(position);
                // Only the combined text is passed: the formatted deadline followed by the
                // end_time resource text.
                String endTime = DateUtils.strToDate(item.getEndTaskTime()) + timeBuffer;
                ((TaskTimesViewHolder) holder).bindItemView(endTime);
            }
            break;
            case HolderType.TYPE_TASK: {
                TaskTimeItem taskTimeItem = mItems.get(position);
            }
            break;
            case HolderType.TYPE_END: {
                ((TaskTimesViewHolder) holder).bindEndItemView(mContext);
            }
            break;
            case HolderType.TYPE_TASK_OVER: {
                TaskTimeItem taskTimeItem = mItems.get(position);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public long generateHeaderId(int position) {
        // All rows share header id 0.
        return 0;
    }

    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Returns null; no header holder is built.
        return null;
    }

    //自定义ViewHolder
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Holders requested through getViewHolder are plain UltimateRecyclerviewViewHolder.
        return new UltimateRecyclerviewViewHolder(view);
    }
}
