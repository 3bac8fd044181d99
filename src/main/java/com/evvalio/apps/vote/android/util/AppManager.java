package com.evvalio.apps.vote.android.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The vote screens' activity stack; the ASLP task shows non-JSON replies on the current one.
 */
public class AppManager {
	private static final AppManager instance = new AppManager();
	private final Stack<Activity> activities = new Stack<Activity>();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public Activity currentActivity() {
		return activities.isEmpty() ? null : activities.lastElement();
	}
}
