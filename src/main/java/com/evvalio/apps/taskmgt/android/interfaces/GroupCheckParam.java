/*
 * Callbacks through which other code opens group add or edit dialogs, hands over a ProjectEntry,
 * refreshes the list and enables deletion.
 */
package com.evvalio.apps.taskmgt.android.interfaces;

import com.evvalio.apps.taskmgt.android.model.ProjectEntry;

public interface GroupCheckParam {
    void showAddDialog();   //显示分组新增
    void showEditDialog(ProjectEntry Entry);  //显示分组编辑框
    void setGroupEntry(ProjectEntry Entry);   //设置数据
    void notifyAdapter();   //刷新适配器
    void delEnabled();  //设置删除可用
}
