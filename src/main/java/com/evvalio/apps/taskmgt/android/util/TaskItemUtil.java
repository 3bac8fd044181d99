/*
 * Turns TaskModel lists into flat lists of TaskTimeItem rows for a list adapter. getTaskModelsData
 * groups tasks by deadline into TaskTimes. appendTaskModelList flattens those groups into a time
 * header row followed by that group's task rows, then adds a four-row footer. The plain group,
 * over and search lists skip grouping and make one row per task; the search list adds an
 * end-margin row, and the over list marks every row as selected.
 */
package com.evvalio.apps.taskmgt.android.util;

import com.evvalio.apps.taskmgt.android.model.TaskModel;
import com.evvalio.apps.taskmgt.android.model.TaskTimeItem;
import com.evvalio.apps.taskmgt.android.model.TaskTimes;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.HolderType;

import java.util.ArrayList;
import java.util.List;

public class TaskItemUtil {

    /**
     * One TYPE_TASK row per task, in input order, with no header or footer rows.
     */
    public static ArrayList<TaskTimeItem> getGroupList(List<TaskModel> projectModelList) {
        ArrayList<TaskTimeItem> itemList = new ArrayList<TaskTimeItem>();
        itemList.addAll(getTaskGroupItemList(projectModelList));
        return itemList;
    }

    public static ArrayList<TaskTimeItem> getOverList(List<TaskModel> projectModelList) {

        ArrayList<TaskTimeItem> itemList = new ArrayList<TaskTimeItem>();
        itemList.addAll(getTaskOverItemList(projectModelList));
        return itemList;
    }

    public static ArrayList<TaskTimeItem> getTaskGroupItemList(List<TaskModel> tms) {
        ArrayList<TaskTimeItem> groupList = new ArrayList<TaskTimeItem>();
        for (int i = 0; i < tms.size(); i++) {
            TaskTimeItem item = new TaskTimeItem();
            item.setType(HolderType.TYPE_TASK);
            item.setTaskModel(tms.get(i));
            groupList.add(item);
        }
        return groupList;
    }

    public static ArrayList<TaskTimeItem> getTaskOverItemList(List<TaskModel> proTypesList) {
        ArrayList<TaskTimeItem> overList = new ArrayList<TaskTimeItem>();
        for (int i = 0; i < proTypesList.size(); i++) {
            TaskTimeItem item = new TaskTimeItem();
            item.setType(HolderType.TYPE_TASK_OVER);
            // Every row of the over list starts out selected.
            item.setIsSelected(true);
            item.setTaskModel(proTypesList.get(i));
            overList.add(item);
        }
        return overList;
    }

    public static ArrayList<TaskTimeItem> getSearchList(List<TaskModel> projectModelList) {
        ArrayList<TaskTimeItem> itemList = new ArrayList<TaskTimeItem>();
        // Null or empty input gives an empty list without the end-margin row.
        if (projectModelList == null || projectModelList.isEmpty())
            return itemList;
        itemList.addAll(getTaskGroupItemList(projectModelList));
        TaskTimeItem item = new TaskTimeItem();
        item.setType(HolderType.TYPE_END_MARGIN);
        itemList.add(item);
        return itemList;
    }

    /**
     * 任务模型按截止时间分组
     *
     * @param tms
     */
    public static ArrayList<TaskTimeItem> getTaskModelsData(List<TaskModel> tms) {
        List<TaskTimes> taskTaskTimes = new ArrayList<TaskTimes>();
        List<TaskModel> itemTaskModels = null;
        TaskTimes taskTimes = null;
        // Works on a copy, so the caller's list is left unchanged while matched tasks are removed.
        List<TaskModel> temp = new ArrayList<TaskModel>();
        temp.addAll(tms);
        // Each pass removes at least the first remaining task, so the copy shrinks every time and
        // the loop ends. For deadlines [A, B, A, null] the groups are A with the first and third
        // task, then B, then null.
        while (temp.size() > 0) {
            itemTaskModels = new ArrayList<TaskModel>();
            taskTimes = new TaskTimes();
            // The first remaining task's deadline starts each group, so groups come out in order
            // of first appearance; tasks without a deadline form one group.
            String tag = (temp.get(0)).getDeadline();
            taskTimes.setEndTaskTime(tag);
            for (int i = 0; i < temp.size(); i++) {
                TaskModel tm = temp.get(i);
                // A null tag matches only null deadlines, and equals is never called on a null
                // tag.
                if (tag == null ? tm.getDeadline() == null : tag.equals(tm.getDeadline())) {
                    itemTaskModels.add(tm);
                }
            }
            taskTimes.setTaskModels(itemTaskModels);
            // removeAll drops every element of the copy that is equal, by TaskModel.equals, to a
            // grouped task.
            temp.removeAll(itemTaskModels);
            taskTaskTimes.add(taskTimes);
        }
        return TaskItemUtil.appendTaskModelList(taskTaskTimes);
    }

    /**
     * 任务组装item(项目成员)
     *
     * @param taskTimes
     */
    public static ArrayList<TaskTimeItem> appendTaskModelList(List<TaskTimes> taskTimes) {
        // Each group adds one header plus its tasks, and the footer is added once at the end.
        // Groups of 2 and 1 tasks give 3 + 2 + 4 = 9 rows.
        ArrayList<TaskTimeItem> itemList = new ArrayList<TaskTimeItem>();
        for (int i = 0; i < taskTimes.size(); i++) {
            itemList.addAll(TaskItemUtil.getTaskItemListFromModel(taskTimes.get(i)));
        }
        itemList.addAll(TaskItemUtil.getTaskEndItemList());
        return itemList;
    }

    public static ArrayList<TaskTimeItem> getTaskItemListFromModel(TaskTimes taskTimes) {
        // The header and every task row all carry the group's deadline.
        String taskTime = taskTimes.getEndTaskTime();
        ArrayList<TaskTimeItem> itemList = new ArrayList<TaskTimeItem>();
        TaskTimeItem item = new TaskTimeItem();
        item.setType(HolderType.TYPE_TIME);
        item.setEndTaskTime(taskTime);
        itemList.add(item);

        List<TaskModel> taskModels = taskTimes.getTaskModels();
        for (int i = 0; i < taskModels.size(); i++) {
            TaskTimeItem tti = new TaskTimeItem();
            tti.setType(HolderType.TYPE_TASK);
            tti.setTaskModel(taskModels.get(i));
            tti.setEndTaskTime(taskTime);
            itemList.add(tti);
        }
        return itemList;
    }

    /**
     * Footer rows come in a fixed order: margin, TYPE_INSIDER_END, margin, end.
     */
    public static ArrayList<TaskTimeItem> getTaskEndItemList() {
        ArrayList<TaskTimeItem> itemList = new ArrayList<TaskTimeItem>();
        TaskTimeItem item = new TaskTimeItem();
        item.setType(HolderType.TYPE_MARGIN);

        itemList.add(item);
        TaskTimeItem item1 = new TaskTimeItem();
        item1.setType(HolderType.TYPE_INSIDER_END);
        itemList.add(item1);
        TaskTimeItem item2 = new TaskTimeItem();
        item2.setType(HolderType.TYPE_MARGIN);
        itemList.add(item2);
        TaskTimeItem item3 = new TaskTimeItem();
        item3.setType(HolderType.TYPE_END);
        itemList.add(item3);
        return itemList;
    }

}
