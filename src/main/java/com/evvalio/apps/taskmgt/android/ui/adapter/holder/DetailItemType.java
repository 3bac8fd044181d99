/*
 * Integer type codes, one for each field row of a task detail list; end time is 2000 and start
 * time 2010, so the values are not sequential.
 */
package com.evvalio.apps.taskmgt.android.ui.adapter.holder;

public class DetailItemType {

	public static final int TYPE_STATUS = 2001;//状态
	public static final int TYPE_ENDTIME = 2000;//结束时间
	public static final int TYPE_CREATOR = 2002;//创建者
	public static final int TYPE_EXECUTOR = 2003;//执行者
	public static final int TYPE_INSIDER = 2004;//参与者
	public static final int TYPE_PROJECT = 2005;//关联项目
	public static final int TYPE_STARTTIME = 2010;//开始时间


}
