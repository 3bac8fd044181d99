/*
 * Application object that tracks whether the app is in the foreground, keeps a list of activities
 * that can be closed together, and passes low-memory events to the image loader. onCreate stores a
 * weak reference to itself for getInstance and registers itself for activity lifecycle callbacks.
 * Those callbacks drive both the foreground flag and the cleanup of the list.
 */
package com.evvalio.apps.calendar.android.ui.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.evvalio.apps.calendar.android.util.OAImageLoader;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in onCreate. getInstance dereferences it, so getInstance may only be used after the
     * application has been created.
     */
    private static WeakReference<MyApplication> instance;
    private Handler handler = new Handler();
    private Runnable check;
    private boolean foreground;
    private boolean paused;
    /**
     * A 550 ms grace period between one activity pausing and the next one resuming before the app
     * counts as in the background.
     */
    private final int CHECK_DELAY = 500 + 50;

    public static MyApplication getInstance() {
        return instance.get();
    }

    /**
     * Fallback for versions without lifecycle callbacks: the app is in the foreground when the top
     * activity of the most recent task belongs to this package.
     */
    private boolean isAppOnForeground() {
        String PackageName = getPackageName();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks.size() > 0 && PackageName.equals(tasks.get(0).topActivity.getPackageName())) {
            return true;
        }
        return false;
    }

    private List<Activity> activityList = new LinkedList<Activity>();

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Activities added here leave the list when they are destroyed.
     */
    public void exitApp() {
        // finish() only requests closing; each activity leaves the list later, in
        // onActivityDestroyed.
        for (Activity activity : activityList) {
            activity.finish();
        }
    }

    public boolean isForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return foreground;
        } else {
            return isAppOnForeground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Each pause replaces any pending check with a new one. If no activity resumes within
     * CHECK_DELAY, the check still sees paused as true and clears foreground. Switching from
     * activity A to B resumes B in time, so the app stays in the foreground.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (check != null)
            handler.removeCallbacks(check);
        handler.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                if (foreground && paused) {
                    foreground = false;
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A resume marks the app as in the foreground at once and cancels the pending background
        // check.
        paused = false;
        foreground = true;

        if (check != null)
            handler.removeCallbacks(check);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = new WeakReference<MyApplication>(this);
        // Registration is what makes the onActivity callbacks in this class run at all.
        registerActivityLifecycleCallbacks(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        OAImageLoader.getInstance().onLowMemory();
    }

    /**
     * Builds a cache key that ignores the sid query value. Every occurrence of that value is
     * removed from the URL before hashing, so /a.png?sid=abc and /a.png?sid=xyz give the same key.
     * replaceAll treats sid as a regular expression, and empty input returns "".
     */
    public String toImageLoaderKey(String url) {
        if (TextUtils.isEmpty(url))
            return "";
        Uri uri = Uri.parse(url);
        String sid = uri.getQueryParameter("sid");
        String key = sid == null ? url : url.replaceAll(sid, "");
        return String.valueOf(key.hashCode());
    }

}
