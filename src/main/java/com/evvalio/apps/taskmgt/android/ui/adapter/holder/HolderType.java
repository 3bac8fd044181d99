/*
 * Integer view-type codes, from 1110 to 1130, that adapters and holder constructors switch on to
 * choose a layout and decide which child views to look up.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter.holder;

public class HolderType {
	public static final int TYPE_TYPE = 1111;//分类listView
    public static final int TYPE_COMMON = 1112;//普通
    public static final int TYPE_CHECK = 1113;//单选
    public static final int TYPE_ATTACH = 1114;//附件
    public static final int TYPE_COMMENT = 1115;//回复
    public static final int TYPE_TIME = 1116;//时间

    public static final int TYPE_TASK = 1117;//头部任务 1118 底部间隔

    public static final int TYPE_END_MARGIN = 1110;//末端margin
    public static final int TYPE_END = 1119;//末端文字
    public static final int TYPE_TASK_OVER = 1120;//任务已结束
    public static final int TYPE_INSIDER_END = 1130;//任务end 需要左右各16dp
    public static final int TYPE_MARGIN = 1118;//底部间隔

    /**
     * DynamicTimesViewHolder's constructor reads only these two codes.
     */
    public static final int TYPE_DYNAMIC_TIME = 1121;//项目动态时间
    public static final int TYPE_DYNAMIC_DYNAMIC = 1122;//项目动态

    /**
     * MemberItemViewHolder's constructor handles TYPE_MEMBER_TYPE, TYPE_MEMBER_MEMBER and
     * TYPE_MEMBER_ADD; other codes leave its views unset.
     */
    public static final int TYPE_MEMBER_TYPE = 1123;//项目成员类型
    public static final int TYPE_MEMBER_MEMBER = 1124;//项目成员条目
    public static final int TYPE_MEMBER_ADD = 1125;//项目成员添加
    public static final int TYPE_MEMBER_END = 1126;//项目成员末端

    public static final int TYPE_TAG = 1126;//项目分组
}
