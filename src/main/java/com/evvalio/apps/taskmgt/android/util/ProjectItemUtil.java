/*
 * Turns project data into flat lists of ProjectItem rows for a list adapter; each row carries a
 * row type and, for project rows, its Project. getProjectList builds the grouped list by calling
 * getProjectItemList once per ProjectTypes entry, giving a title row followed by project rows, and
 * then appends the footer from getProEndItemList. The closed and search lists skip title rows and
 * end with one end-margin row instead. Title and project rows use ProjectConstant codes, while
 * footer rows use HolderType codes.
 */
package com.evvalio.apps.taskmgt.android.util;

import android.content.Context;

import com.evvalio.apps.taskmgt.android.R;
import com.evvalio.apps.taskmgt.android.model.Project;
import com.evvalio.apps.taskmgt.android.model.ProjectItem;
import com.evvalio.apps.taskmgt.android.model.ProjectTypes;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.HolderType;
import com.evvalio.apps.taskmgt.android.ui.adapter.holder.ProjectConstant;

import java.util.ArrayList;
import java.util.List;

public class ProjectItemUtil {
    /**
     * Gives the type's projects with no title row, plus one TYPE_END_MARGIN row, so 3 projects
     * yield 4 items. The end row is added even when there are no projects.
     */
    public static ArrayList<ProjectItem> getClosedProject(
            ProjectTypes projectTypes) {
        ArrayList<ProjectItem> itemLists = new ArrayList<ProjectItem>();
        itemLists.addAll(getProjectOverItemList(projectTypes));
        ProjectItem item = new ProjectItem();
        item.setType(HolderType.TYPE_END_MARGIN);
        itemLists.add(item);
        return itemLists;
    }

    /**
     * Footer for the grouped list: a TYPE_MARGIN row followed by a TYPE_END row, in that order.
     */
    public static ArrayList<ProjectItem> getProEndItemList() {
        ArrayList<ProjectItem> itemList = new ArrayList<ProjectItem>();
        ProjectItem item = new ProjectItem();
        item.setType(HolderType.TYPE_MARGIN);
        itemList.add(item);
        ProjectItem item1 = new ProjectItem();
        item1.setType(HolderType.TYPE_END);
        itemList.add(item1);
        return itemList;
    }

    /**
     * 得到项目分类列表
     * 
     * @param projectTypes
     * @param context
     * @return
     */
    public static ArrayList<ProjectItem> getProjectItemList(
            ProjectTypes projectTypes, Context context) {
        // The title row comes first and takes its text from a string resource chosen by the type
        // code. For example, TYPE_PAUSE with 2 projects yields 3 items, the first one titled with
        // project_type_pause.
        int type = projectTypes.getType();
        ArrayList<ProjectItem> itemList = new ArrayList<ProjectItem>();
        ProjectItem item = new ProjectItem();
        item.setType(ProjectConstant.TYPE_TITLE);
        // A type code that matches none of the cases keeps this empty title, and the title row is
        // still added.
        String proTypeTitle = "";
        switch (type) {
        case ProjectConstant.TYPE_COMMON:
            proTypeTitle = context.getResources().getString(
                    R.string.project_type_common);
            break;

        case ProjectConstant.TYPE_OTHER:
            proTypeTitle = context.getResources().getString(
                    R.string.project_type_other);
            break;

        case ProjectConstant.TYPE_CLOSE:
            proTypeTitle = context.getResources().getString(
                    R.string.project_type_close);
            break;

        case ProjectConstant.TYPE_PAUSE:
            proTypeTitle = context.getResources().getString(
                    R.string.project_type_pause);
            break;
        }
        item.setTypeTitle(proTypeTitle);
        itemList.add(item);
        List<Project> pros = projectTypes.getPros();
        for (int i = 0; i < pros.size(); i++) {
            ProjectItem projectItem = new ProjectItem();
            projectItem.setType(ProjectConstant.TYPE_PROJECT);
            projectItem.setPro(pros.get(i));
            itemList.add(projectItem);
        }
        return itemList;
    }

    public static ArrayList<ProjectItem> getProjectList(Context context,
            ArrayList<ProjectTypes> proTypesList) {
        ArrayList<ProjectItem> projectList = new ArrayList<ProjectItem>();
        for (int i = 0; i < proTypesList.size(); i++) {
            // Groups appear in the order of proTypesList, and the footer is appended once after
            // all of them, so an empty input still returns the 2 footer rows.
            projectList.addAll(getProjectItemList(proTypesList.get(i), context));
        }
        projectList.addAll(getProEndItemList());
        return projectList;
    }

    /* 项目列表转为项目的模型类列表 projectTypes */
    public static ArrayList<ProjectItem> getProjectOverItemList(
            ProjectTypes projectTypes) {
        // Builds the same project rows as getProjectItemList, but with no title row.
        ArrayList<ProjectItem> overList = new ArrayList<ProjectItem>();
        List<Project> pros = projectTypes.getPros();
        for (int i = 0; i < pros.size(); i++) {
            ProjectItem mitem = new ProjectItem();
            mitem.setType(ProjectConstant.TYPE_PROJECT);
            mitem.setPro(pros.get(i));
            overList.add(mitem);
        }
        return overList;
    }

    public static ArrayList<ProjectItem> getProjectSearchItemList(
            ArrayList<Project> pros) {
        ArrayList<ProjectItem> searchList = new ArrayList<ProjectItem>();
        for (int i = 0; i < pros.size(); i++) {
            ProjectItem mitem = new ProjectItem();
            mitem.setType(ProjectConstant.TYPE_PROJECT);
            mitem.setPro(pros.get(i));
            searchList.add(mitem);
        }
        return searchList;
    }

    public static ArrayList<ProjectItem> getSearchProject(
            ArrayList<Project> pros) {
        ArrayList<ProjectItem> itemLists = new ArrayList<ProjectItem>();
        // Null or empty input returns an empty list with no end row, unlike getClosedProject,
        // which always adds one.
        if (pros == null || pros.isEmpty())
            return itemLists;
        itemLists.addAll(getProjectSearchItemList(pros));
        ProjectItem item = new ProjectItem();
        item.setType(HolderType.TYPE_END_MARGIN);
        itemLists.add(item);
        return itemLists;

    }
}
