/*
 * Feeds a RecyclerView with task rows held in mItems, a flat list of TaskTimeItem whose type field
 * picks both the layout and the binding. Rows reach mItems in two ways: setters that point it at a
 * ready-made list from PlatformInfo or from the caller, and builders that turn TaskModel lists
 * into one TYPE_TASK row per model followed by a TYPE_END_MARGIN spacer. Each setter ends with
 * notifyDataSetChanged so the view re-reads the list. getItemViewType passes the base adapter's
 * own types through and otherwise reads the row's stored type. onCreateViewHolderType inflates a
 * layout per type, and onBindViewHolder fills time, task, end, finished-task and insider-end rows
 * through TaskTimesViewHolder.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.Project;
import com.evvalio.apps.taskmgt.android.model.ProjectEntry;
import com.evvalio.apps.taskmgt.android.model.ProjectItem;
import com.evvalio.apps.taskmgt.android.model.Task;
import com.evvalio.apps.taskmgt.android.model.TaskModel;
import com.evvalio.apps.taskmgt.android.model.TaskTimeItem;
import com.evvalio.apps.taskmgt.android.model.TaskTimes;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.TaskTimesViewHolder;
import com.evvalio.apps.taskmgt.android.util.DateUtils;
import com.evvalio.apps.taskmgt.android.util.PlatformInfo;
import com.evvalio.apps.taskmgt.android.util.UIUtils;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.HolderType;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class TaskCommonAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; the view's position n reads mItems.get(n) for both type and data.
     * Several setters assign the caller's list to this field instead of building a new one, so
     * clear, insert and remove then act on that same list object.
     */
    public List<TaskTimeItem> mItems;
    public Context mContext;

    /**
     * Text of R.string.end_time, appended after the formatted deadline in time header rows.
     */
    private String timeBuffer;
    public LayoutInflater mLayoutInflater;
    /**
     * Defaults to true; appendInsiderTaskList forces it to false and setManager sets it directly.
     */
    public boolean isManager = true;

    /**
     * Reads the string resource and the inflater once from the context, so the context must be
     * usable at construction. mItems starts empty, which the append methods need before they build
     * any rows.
     */
    public TaskCommonAdapter(Context context) {
        mContext = context;
        timeBuffer = mContext.getResources().getString(R.string.end_time);
        mLayoutInflater = LayoutInflater.from(mContext);
        mItems = new ArrayList<>();
    }

    /**
     * Returns exactly two rows: a TYPE_MARGIN spacer, then a TYPE_END footer.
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
     * Wraps each model in a TYPE_TASK row, keeping input order; an empty input gives an empty
     * list, and a null input throws at size().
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
     * Returns one TYPE_TIME header carrying the group's end time, then one TYPE_TASK row per
     * TaskModel that also carries that end time; a group of 2 models gives 3 rows.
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
     * Same shape as getTaskGroupItemList, but the rows are TYPE_TASK_OVER, so they get the
     * finished-task layout and bindOverItemView.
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
     * Like getTaskItemListFromModel, but reads getTaskList and stores each entry with setTask, so
     * the task rows carry a Task instead of a TaskModel.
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

    public void setManager(boolean manager) {
        isManager = manager;
    }

    /**
     * Rebuilds from scratch: the clear makes the size check below always pass. For 3 models the
     * result is 3 TYPE_TASK rows and one TYPE_END_MARGIN row; for none, only the spacer row.
     */
    public void appendInsiderTaskList(List<TaskModel> taskModels) {
        mItems.clear();
        isManager = false;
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
     * Points mItems at the list PlatformInfo returns; no copy is made here.
     */
    public void setTaskModesData() {
        mItems = PlatformInfo.getInstance().getTaskItems();
        notifyDataSetChanged();
    }

    /**
     * A project matches on getId equality. The entry index is the position of projectEntry's id
     * within projectModel's own entry list, and that index is then used on the matching stored
     * project's entries. If neither the open nor the closed list yields both positions, mItems
     * keeps its old rows, but the view is still refreshed.
     */
    public void setGroupProList(ProjectItem projectModel, ProjectEntry projectEntry) {
        int proPosiotion = -1;
        int entryPosition = -1;
        // look the entry up among the open projects first, then among the closed ones
        ArrayList<ProjectItem> projectModels = PlatformInfo.getInstance().getProjectItems();
        if (projectModels != null) {
            for (int i = 0; i < projectModels.size(); i++) {
                Project model = projectModels.get(i).getPro();
                if (model != null && projectModel.getPro().getId().equals(model.getId())) {
                    proPosiotion = i;
                    List<ProjectEntry> projectEntries = projectModel.getPro().getEntries();
                    if (projectEntries != null) {
                        for (int j = 0; j < projectEntries.size(); j++) {
                            ProjectEntry projectEntry2 = projectEntries.get(j);
                            if (projectEntry2.getId().equals(projectEntry.getId())) {
                                entryPosition = j;
                                break;
                            }
                        }
                    }
                }
                // Stop at the first project where the entry was found. A project that matches
                // without the entry leaves proPosiotion set and the scan goes on, so a later match
                // overwrites it.
                if (entryPosition != -1) {
                    break;
                }
            }
        }

        // Both indexes must be found; if only the project matched, the closed list is searched
        // next.
        if (proPosiotion != -1 && entryPosition != -1) {
            mItems = PlatformInfo.getInstance().getProjectItems().get(proPosiotion).getPro().getEntries().get(entryPosition).getTaskModels();
        } else {
            ArrayList<ProjectItem> closeProjectModels = PlatformInfo.getInstance().getClosedProjectItems();
            if (closeProjectModels != null) {
                for (int i = 0; i < closeProjectModels.size(); i++) {
                    Project model = closeProjectModels.get(i).getPro();
                    if (model != null && projectModel.getPro().getId().equals(model.getId())) {
                        proPosiotion = i;
                        List<ProjectEntry> projectEntries = projectModel.getPro().getEntries();
                        if (projectEntries != null) {
                            for (int j = 0; j < projectEntries.size(); j++) {
                                ProjectEntry projectEntry2 = projectEntries.get(j);
                                if (projectEntry2.getId().equals(projectEntry.getId())) {
                                    entryPosition = j;
                                    break;
                                }
                            }
                        }
                    }
                    if (entryPosition != -1) {
                        break;
                    }
                }
            }

            // When no closed project matches, proPosiotion may still hold an index from the open
            // scan. entryPosition is then still -1, though, so this test fails and mItems is kept.
            if (proPosiotion != -1 && entryPosition != -1) {
                mItems = PlatformInfo.getInstance().getClosedProjectItems().get(proPosiotion).getPro().getEntries().get(entryPosition).getTaskModels();
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Shows the caller's list as is; no copy is made.
     */
    public void setGroupProList(ArrayList<TaskTimeItem> taskModels) {
        mItems = taskModels;
        notifyDataSetChanged();
    }

    /**
     * A new empty list replaces mItems, so the List<TaskModel> overload always rebuilds the rows.
     * This is resolved by the parameter type, not by the ArrayList overload.
     */
    public void setSearchList(List<TaskModel> taskModels) {
        mItems = new ArrayList<>();
        appendSearchList(taskModels);
    }

    /**
     * Replaces the rows with the caller's list; this overload is chosen only when the argument's
     * static type is ArrayList<TaskTimeItem>.
     */
    public void appendSearchList(ArrayList<TaskTimeItem> taskModels1) {
        mItems = taskModels1;
        notifyDataSetChanged();
    }

    /**
     * Points mItems at PlatformInfo's finished-task rows and refreshes.
     */
    public void setOverList() {
        mItems = PlatformInfo.getInstance().getHaveDoneTaskItems();
        notifyDataSetChanged();
    }

    /**
     * Builds rows only when mItems is empty; otherwise it does nothing and sends no refresh, so
     * callers that want fresh rows must empty the list first. The rows are one TYPE_TASK per
     * model, then a TYPE_END_MARGIN spacer.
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
     * Same empty-only rule and row shape as appendGroupList; setSearchList reaches it after
     * swapping in an empty list.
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

    /**
     * Reads mItems at the same position, so each row's setType value must be one that
     * onCreateViewHolderType handles, or the holder comes back null.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // types 1, 2 and 3 belong to the base adapter
        if (viewType == 2 || viewType == 1
                || viewType == 3) {
            return viewType;
        }
        return mItems.get(position).getType();
    }

    /**
     * Every built holder is a TaskTimesViewHolder told its type. TYPE_END_MARGIN and TYPE_MARGIN
     * get a holder but no binding below. Any type without a case returns null.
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
            case HolderType.TYPE_END_MARGIN: {
                View view = UIUtils.inflate(R.layout.item_taskmgt_end_margin, parent);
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
            case HolderType.TYPE_INSIDER_END: {

                View view = UIUtils.inflate(R.layout.task_item_over_insider, parent);
                return new TaskTimesViewHolder(view, viewType);
            }
            default:
                break;
        }
        return null;
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Looks the type up again for the position and casts the holder to TaskTimesViewHolder for
     * each bound type; spacer rows fall to default and stay as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case HolderType.TYPE_TIME: {
                TaskTimeItem item = mItems.get(position);
                // The header text is the formatted end time with the end_time resource text
                // appended; the raw string is passed along with it.
                String endTime = DateUtils.strToDate(item.getEndTaskTime()) + timeBuffer;
                ((TaskTimesViewHolder) holder).bindItemView(item.getEndTaskTime(), endTime);
            }
            break;
            case HolderType.TYPE_TASK: {
                // Task rows receive the whole item plus the context and this adapter.
                TaskTimeItem taskTimeItem = mItems.get(position);
                ((TaskTimesViewHolder) holder).bindItemView(taskTimeItem, mContext, this);
            }
            break;
            case HolderType.TYPE_END: {
                ((TaskTimesViewHolder) holder).bindEndItemView(mContext);
            }
            break;
            case HolderType.TYPE_TASK_OVER: {
                // Finished-task rows bind through bindOverItemView with the same arguments as task
                // rows.
                TaskTimeItem taskTimeItem = mItems.get(position);
                ((TaskTimesViewHolder) holder).bindOverItemView(taskTimeItem, mContext, this);
            }
            break;
            case HolderType.TYPE_INSIDER_END: {
                ((TaskTimesViewHolder) holder).bindEndInsiderItemView(mContext);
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

    /**
     * Every position gets header id 0.
     */
    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    /**
     * Returns null; no header holder is built.
     */
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    //自定义ViewHolder
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Holders requested through getViewHolder are plain UltimateRecyclerviewViewHolder, not
        // TaskTimesViewHolder.
        return new UltimateRecyclerviewViewHolder(view);
    }
}
