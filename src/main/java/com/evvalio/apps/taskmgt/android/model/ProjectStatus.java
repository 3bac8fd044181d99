/*
 * Groups five string constants that tag project actions: new, edit, model, status change and
 * detail.
 */
package com.evvalio.apps.taskmgt.android.model;

public class ProjectStatus {

    //项目新建

    public static final String TYPE_PROJECT_NEW="new_project";

    //项目编辑
    public static final String TYPE_PROJECT_EDIT="edit_project";

    public static final String TYPE_PROJECT_MODEL="model_project";

    //项目的状态调整
    public static final String TYPE_PROJECT_STATUS="status_project";

    //项目详情
    public static final String TYPE_PROJECT_DETAIL="detail_project";

}
