/*
 * Keeps the task and project lists held by the PlatformInfo singleton in step when a task is
 * completed, reopened, edited or deleted, or when a project is updated or deleted. It saves each
 * list that changed through the matching CacheUtil method. Methods visit four lists in a fixed
 * order and skip those they do not need: to-do task items, active project items, done task items,
 * then closed project items. Projects nest their tasks inside entries, and each entry holds a
 * TaskTimeItem list. Tasks are matched by TaskModel id and projects by Project id. A per-method
 * isNeed flag marks the current list as changed and is reset after each save, so one list's change
 * does not trigger the next list's save.
 */
package com.evvalio.apps.taskmgt.android.util;

import android.content.Context;

import com.evvalio.apps.taskmgt.android.model.FileModel;
import com.evvalio.apps.taskmgt.android.model.Project;
import com.evvalio.apps.taskmgt.android.model.ProjectEntry;
import com.evvalio.apps.taskmgt.android.model.ProjectItem;
import com.evvalio.apps.taskmgt.android.model.TaskModel;
import com.evvalio.apps.taskmgt.android.model.TaskTimeItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 
 * 修改项目或任务的缓存数据
 **/
public class MgtCacheUtil {


    /**
     * 完成任务成功之后，修改缓存
     * @param taskTimeItem
     */
    public static void deleteActiveTaskCache(Context context,TaskTimeItem taskTimeItem) {
        // Called after a task is completed. It drops the task from the to-do list, refreshes its
        // copies inside active and closed projects, and records it in the done list. taskTimeItem
        // and its TaskModel must be non-null, because that model's id is read in every comparison
        // whenever a list has items.
        ArrayList<TaskTimeItem> taskItems = PlatformInfo.getInstance().getTaskItems();
        boolean isNeed = false;
        if (taskItems != null && taskItems.size() > 0) {
            // The loop does not stop at the first hit, so matchIndex ends on the last matching
            // position; with duplicate ids only that last item is removed by this step.
            int matchIndex = -1;
            for (int i = 0; i < taskItems.size(); i++) {
                TaskModel taskModel = taskItems.get(i).getTaskModel();
                if (taskModel != null) {
                    if (taskTimeItem.getTaskModel().getId().equals(taskModel.getId())) {
                        matchIndex = i;
                    }
                }
            }
            if (matchIndex != -1) {
                // The removal goes through the list PlatformInfo returns at this moment, while the
                // two passes below keep scanning the local taskItems reference taken at the top.
                PlatformInfo.getInstance().getTaskItems().remove(matchIndex);
                isNeed = true;
            }

            // Second pass, by end time: an item whose end time equals the completed task's is
            // removed only when exactly one such item exists. For example, two items with that end
            // time give sameEndTimeCount 2 and neither is removed; a single one gives count 1, and
            // its index is removed. A null end time on either side never counts here.
            String endTaskTime = taskTimeItem.getEndTaskTime();
            int sameEndTimeCount = 0;
            int sameEndTimeIndex = -1;
            for (int i = 0; i < taskItems.size(); i++) {
                TaskTimeItem item = taskItems.get(i);
                if (endTaskTime != null && item.getEndTaskTime() != null) {
                    if (item.getEndTaskTime().equals(endTaskTime)) {
                        sameEndTimeCount++;
                        sameEndTimeIndex = i;
                    }
                }
            }

            // When the count is 1 the index was set by that one hit, so both checks hold together.
            if (sameEndTimeCount == 1 && sameEndTimeIndex != -1) {
                taskItems.remove(sameEndTimeIndex);
                isNeed = true;
            }

            // Third pass, only for a task with no end time: if exactly one item in the list also
            // has a null end time, that item is removed. When endTaskTime is non-null the
            // condition is false for every item, so the count stays 0 and nothing happens.
            int noEndTimeCount = 0;
            int noEndTimeIndex = -1;
            for (int i = 0; i < taskItems.size(); i++) {
                TaskTimeItem item = taskItems.get(i);
                if (endTaskTime == null && item.getEndTaskTime() == null) {
                    noEndTimeCount++;
                    noEndTimeIndex = i;
                }
            }

            if (noEndTimeCount == 1 && noEndTimeIndex != -1) {
                taskItems.remove(noEndTimeIndex);
                isNeed = true;
            }

            // The to-do cache is written once after all three passes, and only if at least one of
            // them removed something; the reset keeps the next section's save from firing on this
            // list's change.
            if (isNeed) {
                CacheUtil.saveTodoTasksItemCache(context);
                isNeed = false;
            }

        }


        // Active projects: each entry's TaskTimeItem list is scanned, and every item whose
        // TaskModel id matches is swapped in place for the completed item, so its project, entry
        // and position stay the same.
        ArrayList<ProjectItem> projectItems = PlatformInfo.getInstance().getProjectItems();
        if (projectItems != null && projectItems.size() > 0) {
            for (int i = 0; i < projectItems.size(); i++) {
                Project pro = projectItems.get(i).getPro();
                if (pro != null) {
                    if (pro.getEntries() != null && pro.getEntries().size() > 0) {
                        List<ProjectEntry> entries = pro.getEntries();
                        for (int k = 0; k < entries.size(); k++) {
                            List<TaskTimeItem> taskModels = entries.get(k).getTaskModels();
                            if (taskModels != null && taskModels.size() > 0) {
                                for (int j = 0; j < taskModels.size(); j++) {
                                    if (taskModels.get(j).getTaskModel() != null) {
                                        if (taskModels.get(j).getTaskModel().getId().equals(taskTimeItem.getTaskModel().getId())) {
                                            // set does not change the list size, so the indexes i,
                                            // k and j used by the enclosing loops stay valid after
                                            // each replacement.
                                            PlatformInfo.getInstance().getProjectItems().get(i).getPro().getEntries().get(k).getTaskModels().set(j, taskTimeItem);
                                            isNeed = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Saved only when some entry item was replaced; isNeed is false again before the done-list
        // section.
        if (isNeed) {
            CacheUtil.saveActiveProjectsItemCache(context);
            isNeed = false;
        }


        // Insertion below also happens when the cached done list is empty, as long as it exists.
        ArrayList<TaskTimeItem> haveDoneTaskItems = PlatformInfo.getInstance().getHaveDoneTaskItems();
        if (haveDoneTaskItems != null) {
            // Every position holding the completed task's id is gathered, not only the first.
            List<Integer> matchIndexes = new ArrayList<>();
            for (int i = 0; i < haveDoneTaskItems.size(); i++) {
                TaskModel taskModel = haveDoneTaskItems.get(i).getTaskModel();
                if (taskModel != null) {
                    if (taskTimeItem.getTaskModel().getId().equals(taskModel.getId())) {
                        matchIndexes.add(i);
                    }
                }
            }

            boolean hasSelected = false;
            // A selected item replaces each matching done entry in place; for example, matches at
            // 0 and 3 give two set calls and hasSelected becomes true. If the item is not
            // selected, or nothing matches, hasSelected stays false and the item is inserted at
            // the head instead, so an unselected completion can add another entry for an id
            // already in the list.
            if (taskTimeItem.isSelected()) {
                for (int i : matchIndexes) {
                    PlatformInfo.getInstance().getHaveDoneTaskItems().set(i, taskTimeItem);
                    hasSelected = true;
                    isNeed = true;
                }
            }

            if (!hasSelected) {
                PlatformInfo.getInstance().getHaveDoneTaskItems().add(0, taskTimeItem);
                isNeed = true;
            }

            // Within this block isNeed is always true by now, because either the replacement loop
            // or the head insert set it.
            if (isNeed) {
                CacheUtil.saveHaveDoneTaskItemCache(context);
                isNeed = false;
            }

        }

        // Closed projects: the id is matched in each entry's TaskModel list from getTasks, and the
        // replacement is written at the same index j of the entry's TaskTimeItem list from
        // getTaskModels, so both lists must address the same task at the same index. Items from
        // getTasks are not null-checked before their id is read.
        ArrayList<ProjectItem> closeProjects = PlatformInfo.getInstance().getClosedProjectItems();
        if (closeProjects != null && closeProjects.size() > 0) {
            for (int i = 0; i < closeProjects.size(); i++) {
                Project pro = closeProjects.get(i).getPro();
                if (pro != null) {
                    if (pro.getEntries() != null && pro.getEntries().size() > 0) {
                        List<ProjectEntry> entries = pro.getEntries();
                        for (int k = 0; k < entries.size(); k++) {
                            List<TaskModel> taskModels = entries.get(k).getTasks();
                            if (taskModels != null && taskModels.size() > 0) {
                                for (int j = 0; j < taskModels.size(); j++) {
                                    if (taskModels.get(j).getId().equals(taskTimeItem.getTaskModel().getId())) {
                                        PlatformInfo.getInstance().getClosedProjectItems().get(i).getPro().getEntries().get(k).getTaskModels().set(j, taskTimeItem);
                                        isNeed = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // isNeed can only be true here from the closed-project loop, since every earlier save
        // resets it.
        if (isNeed) {
            CacheUtil.saveClosedProjectsItemCache(context);
        }

    }


    /**
     * 将任务移出已完成列表时需要修改的缓存
     *
     * @param taskTimeItem
     */
    public static void deleteOverTaskCache(Context context,TaskTimeItem taskTimeItem) {
        // Called when a task leaves the done list. Unlike deleteActiveTaskCache it leaves the
        // to-do list untouched: it refreshes the task's copies in active and closed projects and
        // removes it from the done list. taskTimeItem's TaskModel must be non-null whenever a
        // scanned list has items.
        boolean isNeed = false;
        // The active-project refresh works as when completing: every item with the same TaskModel
        // id is replaced in place, keeping indexes stable because set does not change size.
        ArrayList<ProjectItem> projectItems = PlatformInfo.getInstance().getProjectItems();
        if (projectItems != null && projectItems.size() > 0) {
            for (int i = 0; i < projectItems.size(); i++) {
                Project pro = projectItems.get(i).getPro();
                if (pro != null) {
                    if (pro.getEntries() != null && pro.getEntries().size() > 0) {
                        List<ProjectEntry> entries = pro.getEntries();
                        for (int k = 0; k < entries.size(); k++) {
                            List<TaskTimeItem> taskModels = entries.get(k).getTaskModels();
                            if (taskModels != null && taskModels.size() > 0) {
                                for (int j = 0; j < taskModels.size(); j++) {
                                    if (taskModels.get(j).getTaskModel() != null) {
                                        if (taskModels.get(j).getTaskModel().getId().equals(taskTimeItem.getTaskModel().getId())) {
                                            PlatformInfo.getInstance().getProjectItems().get(i).getPro().getEntries().get(k).getTaskModels().set(j, taskTimeItem);
                                            isNeed = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (isNeed) {
            CacheUtil.saveActiveProjectsItemCache(context);
            isNeed = false;
        }

        ArrayList<TaskTimeItem> haveDoneTaskItems = PlatformInfo.getInstance().getHaveDoneTaskItems();
        // Only the last matching position is kept, because the loop runs to the end; with
        // duplicate ids one entry is removed per call.
        if (haveDoneTaskItems != null && haveDoneTaskItems.size() > 0) {
            int index = -1;
            for (int i = 0; i < haveDoneTaskItems.size(); i++) {
                TaskModel taskModel = haveDoneTaskItems.get(i).getTaskModel();
                if (taskModel != null) {
                    if (taskTimeItem.getTaskModel().getId().equals(taskModel.getId())) {
                        index = i;
                    }
                }
            }

            if (index != -1) {
                PlatformInfo.getInstance().getHaveDoneTaskItems().remove(index);
                isNeed = true;
            }

            // isNeed is true here only when an entry was removed, since the active-project save
            // above already reset it.
            if (isNeed) {
                CacheUtil.saveHaveDoneTaskItemCache(context);
                isNeed = false;
            }

        }

        // The closed-project refresh uses the same pairing as in deleteActiveTaskCache: ids come
        // from getTasks and the write goes to getTaskModels at the same index.
        ArrayList<ProjectItem> closeProjects = PlatformInfo.getInstance().getClosedProjectItems();
        if (closeProjects != null && closeProjects.size() > 0) {
            for (int i = 0; i < closeProjects.size(); i++) {
                Project pro = closeProjects.get(i).getPro();
                if (pro != null) {
                    if (pro.getEntries() != null && pro.getEntries().size() > 0) {
                        List<ProjectEntry> entries = pro.getEntries();
                        for (int k = 0; k < entries.size(); k++) {
                            List<TaskModel> taskModels = entries.get(k).getTasks();
                            if (taskModels != null && taskModels.size() > 0) {
                                for (int j = 0; j < taskModels.size(); j++) {
                                    if (taskModels.get(j).getId().equals(taskTimeItem.getTaskModel().getId())) {
                                        PlatformInfo.getInstance().getClosedProjectItems().get(i).getPro().getEntries().get(k).getTaskModels().set(j, taskTimeItem);
                                        isNeed = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Written only when a closed-project entry was replaced.
        if (isNeed) {
            CacheUtil.saveClosedProjectsItemCache(context);
        }
    }


    /**
     * 删除任务的缓存
     * @param taskId
     */
    public static void deleteTaskByIdCache(Context context,String taskId) {
        // Removes every item with the given task id from all four lists, not just the first one.
        // taskId must be non-null when the to-do list has items, because taskId.equals is called
        // on it there; the other lists call equals on the cached id instead.
        boolean isNeed = false;
        ArrayList<TaskTimeItem> taskItems = PlatformInfo.getInstance().getTaskItems();
        if (taskItems != null && taskItems.size() > 0) {
            // Iterator.remove deletes during the walk; calling remove on the list itself inside
            // this loop would throw ConcurrentModificationException.
            for (Iterator<TaskTimeItem> iter = taskItems.iterator(); iter.hasNext(); ) {
                TaskTimeItem taskTimeItem = iter.next();
                if (taskTimeItem.getTaskModel() != null) {
                    if (taskId.equals(taskTimeItem.getTaskModel().getId())) {
                        iter.remove();
                        isNeed = true;
                    }
                }
            }

            if (isNeed) {
                // The filtered list is handed back to PlatformInfo before the to-do cache is
                // saved.
                PlatformInfo.getInstance().setTaskItems(taskItems);
                CacheUtil.saveTodoTasksItemCache(context);
                isNeed = false;
            }
        }


        ArrayList<ProjectItem> projectItems = PlatformInfo.getInstance().getProjectItems();
        if (projectItems != null && projectItems.size() > 0) {
            for (int i = 0; i < projectItems.size(); i++) {
                Project pro = projectItems.get(i).getPro();
                if (pro != null) {
                    if (pro.getEntries() != null && pro.getEntries().size() > 0) {
                        List<ProjectEntry> entries = pro.getEntries();
                        for (int k = 0; k < entries.size(); k++) {
                            // Entries whose task-time item list is null are skipped.
                            ArrayList<TaskTimeItem> tem = entries.get(k).getTaskModels();
                            // tem is the list written back below, while the iterator on the next
                            // line comes from a second getTaskModels call on the same entry.
                            if (tem == null) {
                                continue;
                            }
                            for (Iterator<TaskTimeItem> iter = entries.get(k).getTaskModels().iterator(); iter.hasNext(); ) {
                                TaskTimeItem taskTimeItem = iter.next();
                                if (taskTimeItem.getTaskModel() != null) {
                                    if (taskTimeItem.getTaskModel().getId().equals(taskId)) {
                                        iter.remove();
                                        isNeed = true;
                                    }
                                }
                            }
                            // isNeed is reset for each entry, so setTaskModels runs only for
                            // entries that lost an item, and the flag is false again once these
                            // loops finish.
                            if (isNeed) {
                                PlatformInfo.getInstance().getProjectItems().get(i).getPro().getEntries().get(k).setTaskModels(tem);
                                isNeed = false;
                            }
                        }
                    }
                }
            }
        }

        // The active-project cache is saved even when no entry changed.
        CacheUtil.saveActiveProjectsItemCache(context);
        ArrayList<TaskTimeItem> have = PlatformInfo.getInstance().getHaveDoneTaskItems();
        if (have != null && have.size() > 0) {
            // Done list: the same iterator removal drops every entry whose TaskModel id equals
            // taskId, then writes the list back and saves it only if something was removed.
            for (Iterator<TaskTimeItem> iter = have.iterator(); iter.hasNext(); ) {
                TaskTimeItem taskTimeItem = iter.next();
                if (taskTimeItem.getTaskModel() != null) {
                    if (taskTimeItem.getTaskModel().getId().equals(taskId)) {
                        iter.remove();
                        isNeed = true;
                    }
                }
            }
            if (isNeed) {
                PlatformInfo.getInstance().setHaveDoneTaskItems(have);
                CacheUtil.saveHaveDoneTaskItemCache(context);
                isNeed = false;
            }
        }

        // Unlike the other methods, closed projects are filtered here through each entry's
        // TaskTimeItem list rather than its getTasks list.
        ArrayList<ProjectItem> closeProjects = PlatformInfo.getInstance().getClosedProjectItems();
        if (closeProjects != null && closeProjects.size() > 0) {
            for (int i = 0; i < closeProjects.size(); i++) {
                Project pro = closeProjects.get(i).getPro();
                if (pro != null) {
                    if (pro.getEntries() != null && pro.getEntries().size() > 0) {
                        List<ProjectEntry> entries = pro.getEntries();
                        for (int k = 0; k < entries.size(); k++) {
                            ArrayList<TaskTimeItem> taskModels = entries.get(k).getTaskModels();
                            if (taskModels == null) {
                                continue;
                            }
                            for (Iterator<TaskTimeItem> iter = entries.get(k).getTaskModels().iterator(); iter.hasNext(); ) {
                                TaskTimeItem taskTimeItem = iter.next();
                                if (taskTimeItem.getTaskModel() != null) {
                                    if (taskTimeItem.getTaskModel().getId().equals(taskId)) {
                                        iter.remove();
                                        isNeed = true;
                                    }
                                }
                            }
                            if (isNeed) {
                                PlatformInfo.getInstance().getClosedProjectItems().get(i).getPro().getEntries().get(k).setTaskModels(taskModels);
                                isNeed = false;
                            }
                        }
                    }
                }
            }
        }

        // The closed-project cache is also saved even when no entry changed.
        CacheUtil.saveClosedProjectsItemCache(context);

    }


    /**
     * 根据项目id更新缓存项目
     * @param projectItem
     */
    public static void updateProjectCache(Context context,ProjectItem projectItem) {
        // Replaces every cached project, active or closed, whose id matches projectItem's with
        // that same object. Once a list has items, projectItem.getPro() must be non-null and each
        // cached Project's id must be non-null, because both are read for the equals call.
        boolean isNeed = false;
        ArrayList<ProjectItem> projectItems = PlatformInfo.getInstance().getProjectItems();
        if (projectItems != null && projectItems.size() > 0) {
            for (int i = 0; i < projectItems.size(); i++) {
                Project pro = projectItems.get(i).getPro();
                if (pro != null) {
                    if (pro.getId().equals(projectItem.getPro().getId())) {
                        // set keeps the list size, so the loop's index stays valid; a project
                        // found in both lists is replaced in both.
                        PlatformInfo.getInstance().getProjectItems().set(i, projectItem);
                        isNeed = true;
                    }
                }
            }
        }

        // The active list is saved only if a project was replaced, and the reset keeps that from
        // forcing the closed-list save.
        if (isNeed) {
            CacheUtil.saveActiveProjectsItemCache(context);
            isNeed = false;
        }

        ArrayList<ProjectItem> closeProjects = PlatformInfo.getInstance().getClosedProjectItems();
        if (closeProjects != null && closeProjects.size() > 0) {
            for (int i = 0; i < closeProjects.size(); i++) {
                Project pro = closeProjects.get(i).getPro();
                if (pro != null) {
                    if (pro.getId().equals(projectItem.getPro().getId())) {
                        PlatformInfo.getInstance().getClosedProjectItems().set(i, projectItem);
                        isNeed = true;
                    }
                }
            }
        }

        // isNeed here can only have been set by the closed-project loop, because the active-list
        // save reset it.
        if (isNeed) {
            CacheUtil.saveClosedProjectsItemCache(context);
        }
    }

    /**
     * 根据项目id查找项目的缓存
     * @param projectId
     */
    public static ProjectItem findProjectByIdCache(Context context,String projectId) {
        // Active projects are searched before closed ones, and the first project whose id equals
        // projectId is returned. Null comes back when neither list holds that id, or when both
        // lists are null or empty. Cached projects with a null Project are skipped, but a non-null
        // Project must have a non-null id.
        ArrayList<ProjectItem> projectItems = PlatformInfo.getInstance().getProjectItems();
        if (projectItems != null && projectItems.size() > 0) {
            for (int i = 0; i < projectItems.size(); i++) {
                Project pro = projectItems.get(i).getPro();
                if (pro != null) {
                    if (pro.getId().equals(projectId)) {
                        return PlatformInfo.getInstance().getProjectItems().get(i);
                    }
                }
            }
        }

        // Reached only when no active project matched; a project present in both lists is
        // therefore returned from the active list.
        ArrayList<ProjectItem> closeProjects = PlatformInfo.getInstance().getClosedProjectItems();
        if (closeProjects != null && closeProjects.size() > 0) {
            for (int i = 0; i < closeProjects.size(); i++) {
                Project pro = closeProjects.get(i).getPro();
                if (pro != null) {
                    if (pro.getId().equals(projectId)) {
                        return PlatformInfo.getInstance().getClosedProjectItems().get(i);
                    }
                }
            }

        }
        return null;
    }

    /**
     * 根据任务id查找任务的缓存
     * @param taskId
     */
    public static TaskTimeItem findTaskByIdCache(Context context,String taskId) {
        // Returns the first cached item whose TaskModel id equals projectId's counterpart taskId,
        // searching to-do items, then active project entries, then done items, then closed project
        // entries; null when none match. A task held in several lists comes from the earliest one,
        // so a task in both the to-do and done lists is returned from the to-do list.
        ArrayList<TaskTimeItem> taskItems = PlatformInfo.getInstance().getTaskItems();
        if (taskItems != null && taskItems.size() > 0) {
            for (int i = 0; i < taskItems.size(); i++) {
                TaskModel taskModel = taskItems.get(i).getTaskModel();
                if (taskModel != null) {
                    if (taskId.equals(taskModel.getId())) {
                        return PlatformInfo.getInstance().getTaskItems().get(i);
                    }
                }
            }
        }

        // Active projects are walked entry by entry, and the first matching TaskTimeItem is
        // returned straight from the entry's list.
        ArrayList<ProjectItem> projectItems = PlatformInfo.getInstance().getProjectItems();
        if (projectItems != null && projectItems.size() > 0) {
            for (int i = 0; i < projectItems.size(); i++) {
                Project pro = projectItems.get(i).getPro();
                if (pro != null) {
                    if (pro.getEntries() != null && pro.getEntries().size() > 0) {
                        List<ProjectEntry> entries = pro.getEntries();
                        for (int k = 0; k < entries.size(); k++) {
                            List<TaskTimeItem> taskModels = entries.get(k).getTaskModels();
                            if (taskModels != null && taskModels.size() > 0) {
                                for (int j = 0; j < taskModels.size(); j++) {
                                    if (taskModels.get(j).getTaskModel() != null) {
                                        if (taskModels.get(j).getTaskModel().getId().equals(taskId)) {
                                            return PlatformInfo.getInstance().getProjectItems().get(i).getPro().getEntries().get(k).getTaskModels().get(j);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Done items are searched only after no to-do item or active-project entry matched.
        ArrayList<TaskTimeItem> haveDoneTaskItems = PlatformInfo.getInstance().getHaveDoneTaskItems();
        if (haveDoneTaskItems != null && haveDoneTaskItems.size() > 0) {
            for (int i = 0; i < haveDoneTaskItems.size(); i++) {
                TaskModel taskModel = haveDoneTaskItems.get(i).getTaskModel();
                if (taskModel != null) {
                    if (taskId.equals(taskModel.getId())) {
                        return PlatformInfo.getInstance().getHaveDoneTaskItems().get(i);
                    }
                }
            }
        }

        ArrayList<ProjectItem> closeProjects = PlatformInfo.getInstance().getClosedProjectItems();
        if (closeProjects != null && closeProjects.size() > 0) {
            for (int i = 0; i < closeProjects.size(); i++) {
                Project pro = closeProjects.get(i).getPro();
                if (pro != null) {
                    if (pro.getEntries() != null && pro.getEntries().size() > 0) {
                        List<ProjectEntry> entries = pro.getEntries();
                        for (int k = 0; k < entries.size(); k++) {
                            // In closed projects the id is matched in the entry's getTasks list,
                            // and the result is read from getTaskModels at the same index j.
                            List<TaskModel> taskModels = entries.get(k).getTasks();
                            if (taskModels != null && taskModels.size() > 0) {
                                for (int j = 0; j < taskModels.size(); j++) {
                                    if (taskModels.get(j).getId().equals(taskId)) {
                                        return PlatformInfo.getInstance().getClosedProjectItems().get(i).getPro().getEntries().get(k).getTaskModels().get(j);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * 根据项目id删除相关的缓存
     * @param projectId
     */
    public static void deleteProjectByIdCache(Context context,String projectId) {

        // Removes every project with the given id from the active and closed lists, and saves each
        // list that shrank.
        boolean isNeed = false;
        ArrayList<ProjectItem> projectItems = PlatformInfo.getInstance().getProjectItems();
        if (projectItems != null && projectItems.size() > 0) {
            for (int i = 0; i < projectItems.size(); i++) {
                // Each full iterator pass removes every matching project, so repeats of the pass
                // from the outer index loop find nothing more; Iterator.remove is what allows
                // deleting during the walk.
                for (Iterator<ProjectItem> iter = projectItems.iterator(); iter.hasNext(); ) {
                    ProjectItem projectItem = iter.next();
                    if (projectItem.getPro() != null) {
                        if (projectItem.getPro().getId().equals(projectId)) {
                            iter.remove();
                            isNeed = true;
                        }
                    }
                }
            }
        }

        if (isNeed) {
            // The filtered list is handed back to PlatformInfo before the active-project save; the
            // reset that follows keeps the closed-list save tied to the closed list alone.
            PlatformInfo.getInstance().setProjectItems(projectItems);
            CacheUtil.saveActiveProjectsItemCache(context);
            isNeed = false;
        }

        ArrayList<ProjectItem> close = PlatformInfo.getInstance().getClosedProjectItems();
        if (close != null && close.size() > 0) {
            for (int i = 0; i < close.size(); i++) {
                for (Iterator<ProjectItem> iter = close.iterator(); iter.hasNext(); ) {
                    ProjectItem projectItem = iter.next();
                    if (projectItem.getPro() != null) {
                        if (projectItem.getPro().getId().equals(projectId)) {
                            iter.remove();
                            isNeed = true;
                        }
                    }
                }
            }
        }
        // isNeed is true here only if a closed project was removed.
        if (isNeed) {
            PlatformInfo.getInstance().setClosedProjectItems(close);
            CacheUtil.saveClosedProjectsItemCache(context);
        }
    }

    /**
     * 根据任务id更新缓存任务
     * @param taskTimeItem
     */
    public static void updateTaskCache(Context context,TaskTimeItem taskTimeItem) {
        // Puts taskTimeItem in place of every cached item with the same TaskModel id across all
        // four lists, without adding it to any list where the id is missing. Each list is saved
        // only if something in it was replaced. taskTimeItem's TaskModel must be non-null whenever
        // a list has items.
        boolean isNeed = false;

        ArrayList<TaskTimeItem> taskItems = PlatformInfo.getInstance().getTaskItems();
        if (taskItems != null && taskItems.size() > 0) {
            // Matching positions are gathered first and replaced afterwards; set does not change
            // the size, so the gathered indexes stay valid.
            List<Integer> matchIndexes = new ArrayList<>();
            for (int i = 0; i < taskItems.size(); i++) {
                TaskModel taskModel = taskItems.get(i).getTaskModel();
                if (taskModel != null) {
                    if (taskTimeItem.getTaskModel().getId().equals(taskModel.getId())) {
                        matchIndexes.add(i);
                    }
                }
            }

            for (int i : matchIndexes) {
                PlatformInfo.getInstance().getTaskItems().set(i, taskTimeItem);
                isNeed = true;
            }

            if (isNeed) {
                CacheUtil.saveTodoTasksItemCache(context);
                isNeed = false;
            }

        }

        // Active-project entries are updated in place exactly as in deleteActiveTaskCache.
        ArrayList<ProjectItem> projectItems = PlatformInfo.getInstance().getProjectItems();
        if (projectItems != null && projectItems.size() > 0) {
            for (int i = 0; i < projectItems.size(); i++) {
                Project pro = projectItems.get(i).getPro();
                if (pro != null) {
                    if (pro.getEntries() != null && pro.getEntries().size() > 0) {
                        List<ProjectEntry> entries = pro.getEntries();
                        for (int k = 0; k < entries.size(); k++) {
                            List<TaskTimeItem> taskModels = entries.get(k).getTaskModels();
                            if (taskModels != null && taskModels.size() > 0) {
                                for (int j = 0; j < taskModels.size(); j++) {
                                    if (taskModels.get(j).getTaskModel() != null) {
                                        if (taskModels.get(j).getTaskModel().getId().equals(taskTimeItem.getTaskModel().getId())) {
                                            PlatformInfo.getInstance().getProjectItems().get(i).getPro().getEntries().get(k).getTaskModels().set(j, taskTimeItem);
                                            isNeed = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (isNeed) {
            CacheUtil.saveActiveProjectsItemCache(context);
            isNeed = false;
        }

        // Done items get the same gather-then-replace treatment as the to-do list, with no head
        // insert when nothing matches.
        ArrayList<TaskTimeItem> haveDoneTaskItems = PlatformInfo.getInstance().getHaveDoneTaskItems();
        if (haveDoneTaskItems != null && haveDoneTaskItems.size() > 0) {
            List<Integer> matchIndexes = new ArrayList<>();
            for (int i = 0; i < haveDoneTaskItems.size(); i++) {
                TaskModel taskModel = haveDoneTaskItems.get(i).getTaskModel();
                if (taskModel != null) {
                    if (taskTimeItem.getTaskModel().getId().equals(taskModel.getId())) {
                        matchIndexes.add(i);
                    }
                }
            }

            for (int i : matchIndexes) {
                PlatformInfo.getInstance().getHaveDoneTaskItems().set(i, taskTimeItem);
                isNeed = true;
            }

            if (isNeed) {
                CacheUtil.saveHaveDoneTaskItemCache(context);
                isNeed = false;
            }
        }

        // Closed projects use the getTasks-to-getTaskModels index pairing: the id comes from one
        // list and the write goes to the other at the same index.
        ArrayList<ProjectItem> closeProjects = PlatformInfo.getInstance().getClosedProjectItems();
        if (closeProjects != null && closeProjects.size() > 0) {
            for (int i = 0; i < closeProjects.size(); i++) {
                Project pro = closeProjects.get(i).getPro();
                if (pro != null) {
                    if (pro.getEntries() != null && pro.getEntries().size() > 0) {
                        List<ProjectEntry> entries = pro.getEntries();
                        for (int k = 0; k < entries.size(); k++) {
                            List<TaskModel> taskModels = entries.get(k).getTasks();
                            if (taskModels != null && taskModels.size() > 0) {
                                for (int j = 0; j < taskModels.size(); j++) {
                                    if (taskModels.get(j).getId().equals(taskTimeItem.getTaskModel().getId())) {
                                        PlatformInfo.getInstance().getClosedProjectItems().get(i).getPro().getEntries().get(k).getTaskModels().set(j, taskTimeItem);
                                        isNeed = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (isNeed) {
            CacheUtil.saveClosedProjectsItemCache(context);
        }
    }

    /**
     * Overload that, instead of swapping whole items, sets the given file list on the existing
     * TaskModel of each item with this id in all four lists, and saves each list that changed.
     * taskId must be non-null when the to-do or done list has items, because taskId.equals is
     * called there.
     */
    public static void updateTaskCache(Context context,String taskId, List<FileModel> files) {
        boolean isNeed = false;

        ArrayList<TaskTimeItem> taskItems = PlatformInfo.getInstance().getTaskItems();
        if (taskItems != null && taskItems.size() > 0) {
            List<Integer> matchIndexes = new ArrayList<>();
            for (int i = 0; i < taskItems.size(); i++) {
                TaskModel taskModel = taskItems.get(i).getTaskModel();
                if (taskModel != null) {
                    if (taskId.equals(taskModel.getId())) {
                        matchIndexes.add(i);
                    }
                }
            }

            // The TaskModel already in the list is changed; the TaskTimeItem object keeps its
            // place, and nothing is inserted for an id that is missing.
            for (int i : matchIndexes) {
                PlatformInfo.getInstance().getTaskItems().get(i).getTaskModel().setFiles(files);
                isNeed = true;
            }

            if (isNeed) {
                CacheUtil.saveTodoTasksItemCache(context);
                isNeed = false;
            }

        }

        // In active projects, getTaskModel is null-checked before the id is read, then setFiles is
        // called on that same model.
        ArrayList<ProjectItem> projectItems = PlatformInfo.getInstance().getProjectItems();
        if (projectItems != null && projectItems.size() > 0) {
            for (int i = 0; i < projectItems.size(); i++) {
                Project pro = projectItems.get(i).getPro();
                if (pro != null) {
                    if (pro.getEntries() != null && pro.getEntries().size() > 0) {
                        List<ProjectEntry> entries = pro.getEntries();
                        for (int k = 0; k < entries.size(); k++) {
                            List<TaskTimeItem> taskModels = entries.get(k).getTaskModels();
                            if (taskModels != null && taskModels.size() > 0) {
                                for (int j = 0; j < taskModels.size(); j++) {
                                    if (taskModels.get(j).getTaskModel() != null) {
                                        if (taskModels.get(j).getTaskModel().getId().equals(taskId)) {
                                            PlatformInfo.getInstance().getProjectItems().get(i).getPro().getEntries().get(k).getTaskModels().get(j).getTaskModel().setFiles(files);
                                            isNeed = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (isNeed) {
            CacheUtil.saveActiveProjectsItemCache(context);
            isNeed = false;
        }

        // The done list is handled like the to-do list: positions are gathered, files are set on
        // each matching model, and the cache is saved only if there was a match.
        ArrayList<TaskTimeItem> haveDoneTaskItems = PlatformInfo.getInstance().getHaveDoneTaskItems();
        if (haveDoneTaskItems != null && haveDoneTaskItems.size() > 0) {
            List<Integer> matchIndexes = new ArrayList<>();
            for (int i = 0; i < haveDoneTaskItems.size(); i++) {
                TaskModel taskModel = haveDoneTaskItems.get(i).getTaskModel();
                if (taskModel != null) {
                    if (taskId.equals(taskModel.getId())) {
                        matchIndexes.add(i);
                    }
                }
            }

            for (int i : matchIndexes) {
                PlatformInfo.getInstance().getHaveDoneTaskItems().get(i).getTaskModel().setFiles(files);
                isNeed = true;
            }

            if (isNeed) {
                CacheUtil.saveHaveDoneTaskItemCache(context);
                isNeed = false;
            }
        }

        ArrayList<ProjectItem> closeProjects = PlatformInfo.getInstance().getClosedProjectItems();
        if (closeProjects != null && closeProjects.size() > 0) {
            for (int i = 0; i < closeProjects.size(); i++) {
                Project pro = closeProjects.get(i).getPro();
                if (pro != null) {
                    if (pro.getEntries() != null && pro.getEntries().size() > 0) {
                        List<ProjectEntry> entries = pro.getEntries();
                        for (int k = 0; k < entries.size(); k++) {
                            List<TaskModel> taskModels = entries.get(k).getTasks();
                            if (taskModels != null && taskModels.size() > 0) {
                                for (int j = 0; j < taskModels.size(); j++) {
                                    if (taskModels.get(j).getId().equals(taskId)) {
                                        // In closed projects the id is taken from getTasks, and
                                        // the files are set on the TaskModel of the TaskTimeItem
                                        // at the same index in getTaskModels.
                                        PlatformInfo.getInstance().getClosedProjectItems().get(i).getPro().getEntries().get(k).getTaskModels().get(j).getTaskModel().setFiles(files);
                                        isNeed = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The closed-project cache is saved only when at least one file list was set there.
        if (isNeed) {
            CacheUtil.saveClosedProjectsItemCache(context);
        }
    }


}
