/*
 * Codes for kinds of task activity, which DynamicTimesViewHolder compares with
 * DynamicModel.getDynamicType to choose the verb it shows.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter.holder;

public class DynamicConstant {
    public final static int TYPE_TASK_NEW = 4001;//新建任务
    public final static int TYPE_TASK_OVER = 4002;//任务完成
    public final static int TYPE_TASK_COMMENT = 4003;//任务回复
    public final static int TYPE_TASK_UPLOAD = 4004;//任务新增附件
}
