/*
 * Keeps per-user snapshots of task and project lists in ACache, each with the time it was saved.
 * Every key except the user id gets the cached uid appended, so saveUid must run before the other
 * methods for entries to land under the right user; with no uid cached, the suffix becomes the
 * text "null". The save methods take the current lists from the PlatformInfo singleton and are
 * synchronized on the class. The getters return raw objects for callers to cast, and the isNeed
 * methods compare a stored save time with the clock.
 */
package com.evvalio.apps.taskmgt.android.util;

import android.content.Context;

/**
 * ACache缓存工具
 */
public class CacheUtil
{

	/**
	 * 缓存用户ID
	 */
	private static String KEY_UID = "uid";
	/**
	 * 缓存时间
	 */
	private static String KEY_LASTMODIFY = "lastTime";
	/**
	 * 缓存待办任务
	 */
	private static String KEY_TODOTASKS = "TodoTasks";
	/**
	 * 缓存已办
	 */
	private static String KEY_HAVEDOEN_TASKS = "haveDoneTasks";

	/**
	 * 缓存活动类项目
	 */
	private static String KEY_ACTIVE_PROJECTTYPES = "activeProjectTypes";

	/**
	 * 缓存歸档类項目
	 */
	private static String KEY_CLOSED_PROJECTS = "closedProjects";
	/**
	 * Allowed age in milliseconds before a refresh is due; at 0, any snapshot saved at least one
	 * millisecond ago counts as stale.
	 */
	private static final long overTime = 0l;
	private static final int limit = 50;

	/**
	 * Wipes every ACache entry for this context, including the cached uid, not only the keys used
	 * here.
	 */
	public static synchronized void clearCache(Context context)
	{
		ACache cache = ACache.get(context);
		cache.clear();
	}

	public static Object getActiveProjectTypesItemCache(Context context)
	{
		ACache asyncCache = ACache.get(context);
		// Key example: with uid "42" this reads "activeProjectTypes42"; a null result means
		// nothing was saved for that user.
		Object object = asyncCache.getAsObject(KEY_ACTIVE_PROJECTTYPES + getCacheUid(context));
		return object;
	}

	/**
	 * 获取活动类项目的缓存时间。
	 */
	public static Long getActiveProjectsTimeCache(Context context)
	{
		ACache asyncCache = ACache.get(context);
		// The timestamp key joins the list prefix, "lastTime" and the uid, e.g.
		// "activeProjectTypeslastTime42", and holds epoch milliseconds written as decimal text by
		// the save method.
		String string = asyncCache.getAsString(KEY_ACTIVE_PROJECTTYPES + KEY_LASTMODIFY + getCacheUid(context));
		// A missing timestamp maps to 0, so the refresh check sees the snapshot as older than any
		// threshold.
		return (string == null) ? 0l : Long.parseLong(string);
	}

	/**
	 * 获取缓存用户UID
	 * 
	 * @Title: getCacheUid
	 * @param context
	 * @return
	 * @return: String
	 */
	public static String getCacheUid(Context context)
	{
		ACache asyncCache = ACache.get(context);
		String sUid = asyncCache.getAsString(KEY_UID);
		return sUid;
	}

	public static Object getClosedProjectItemCache(Context context)
	{
		ACache asyncCache = ACache.get(context);
		Object object = asyncCache.getAsObject(KEY_CLOSED_PROJECTS + getCacheUid(context));
		return object;
	}

	/**
	 * 获取已办缓存
	 * 
	 * @Title: getHaveDoneTaskItemCache
	 * @param context
	 * @return
	 * @return: Object
	 */
	public static Object getHaveDoneTaskItemCache(Context context)
	{
		ACache asyncCache = ACache.get(context);
		Object object = asyncCache.getAsObject(KEY_HAVEDOEN_TASKS + getCacheUid(context));
		return object;
	}

	/**
	 * 得到待办任务缓存
	 */
	public static Object getTodoTasksItemCache(Context context)
	{
		ACache asyncCache = ACache.get(context);
		Object object = asyncCache.getAsObject(KEY_TODOTASKS + getCacheUid(context));
		return object;
	}

	/**
	 * 获取待办任务的时间。
	 */
	public static Long getTodoTasksTimeCache(Context context)
	{
		ACache asyncCache = ACache.get(context);
		String string = asyncCache.getAsString(KEY_TODOTASKS + KEY_LASTMODIFY + getCacheUid(context));
		return (string == null) ? 0l : Long.parseLong(string);
	}

	/**
	 * 是否需要更新活动类项目的缓存对象
	 * 
	 * @return 是否需要更新活动类项目的标识
	 */
	public static boolean isNeedActiveProjectsRefrush(Context context)
	{
		long lCurrent = System.currentTimeMillis();
		long lLast = getActiveProjectsTimeCache(context);
		// Example: saved at 1000 ms and checked at 1000 ms gives 0 > 0, which is false; checked at
		// 1001 ms it gives true.
		return (lCurrent - lLast) > overTime;
	}

	/**
	 * 是否需要更新todoTasks
	 */
	public static boolean isNeedTodoTasksRefrush(Context context)
	{
		long lCurrent = System.currentTimeMillis();
		long lLast = getTodoTasksTimeCache(context);
		return (lCurrent - lLast) > overTime;
	}

	public static synchronized void saveActiveProjectsItemCache(Context context)
	{
		ACache asyncCache = ACache.get(context);
		// Stores whatever PlatformInfo holds at this moment, so call it after that list has been
		// loaded.
		asyncCache.put(KEY_ACTIVE_PROJECTTYPES + getCacheUid(context), PlatformInfo.getInstance().getProjectItems());
		// Stored as text so that getActiveProjectsTimeCache can read it back with Long.parseLong.
		asyncCache.put(KEY_ACTIVE_PROJECTTYPES + KEY_LASTMODIFY + getCacheUid(context), System.currentTimeMillis() + "");

	}

	public static synchronized void saveClosedProjectsItemCache(Context context)
	{
		ACache asyncCache = ACache.get(context);
		asyncCache.put(KEY_CLOSED_PROJECTS + getCacheUid(context), PlatformInfo.getInstance().getClosedProjectItems());
		asyncCache.put(KEY_CLOSED_PROJECTS + KEY_LASTMODIFY + getCacheUid(context), System.currentTimeMillis() + "");
	}

	/**
	 * 将已办存入缓存
	 * 
	 * @Title: saveHaveDoneTaskItemCache
	 * @param context
	 * @return: void
	 */
	public static synchronized void saveHaveDoneTaskItemCache(Context context)
	{
		ACache asyncCache = ACache.get(context);
		asyncCache.put(KEY_HAVEDOEN_TASKS + getCacheUid(context), PlatformInfo.getInstance().getHaveDoneTaskItems());
		asyncCache.put(KEY_HAVEDOEN_TASKS + KEY_LASTMODIFY + getCacheUid(context), System.currentTimeMillis() + "");
	}

	/**
	 * 存入缓存待办任务
	 */
	public static synchronized void saveTodoTasksItemCache(Context context)
	{
		ACache asyncCache = ACache.get(context);
		asyncCache.put(KEY_TODOTASKS + getCacheUid(context), PlatformInfo.getInstance().getTaskItems());
		asyncCache.put(KEY_TODOTASKS + KEY_LASTMODIFY + getCacheUid(context), System.currentTimeMillis() + "");
	}

	/**
	 * 存入缓存，UID
	 */
	public static synchronized void saveUid(Context context, String sUid)
	{
		ACache asyncCache = ACache.get(context);
		// Stored under the bare "uid" key with no suffix, because this value is the suffix for
		// every other key.
		asyncCache.put(KEY_UID, sUid);
	}

}
