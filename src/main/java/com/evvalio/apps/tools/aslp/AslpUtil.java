/*
 * Builds session-aware request tasks for one remote command and attaches the process-wide sid and
 * cookie listeners to each. The URL is formed by plain string joining, so callers must pass values
 * already fit for a query string.
 */
package com.evvalio.apps.tools.aslp;

import android.content.Context;
import android.os.AsyncTask;

public class AslpUtil {
    /**
     * Static listeners are copied into a task only when it is created; setting them later does not
     * reach tasks already built.
     */
    private static AslpSidUpdateListener listener;
    private static AslpCookieUpdateListener cookieListener;

    public static AslpAsyncTask createAslpTask(Context context, String host, String sourceAppId, String aslp, String param, String authentication, AslpCallBack callBack){
        AslpAutoSessionTask task = new AslpAutoSessionTask(callBack,context);
        task.setUrl(host+"/r/jd?cmd=API_CALL_ASLP&sourceAppId="+sourceAppId+"&aslp="+aslp + "&params="+param + "&authentication="+authentication);
        if(listener!=null){
            task.setSidUpdateListener(listener);
        }
        if(cookieListener!=null){
            task.setCookieListener(cookieListener);
        }
        // The task is returned without being started, so the caller chooses when and on which
        // executor to run it.
        return task;
    }

    public static void requestAslp(Context context, String host, String sourceAppId, String aslp, String param, String authentication, AslpCallBack callBack){
        AslpAutoSessionTask task = new AslpAutoSessionTask(callBack,context);
        task.setUrl(host+"/r/jd?cmd=API_CALL_ASLP&sourceAppId="+sourceAppId+"&aslp="+aslp + "&params="+param + "&authentication="+authentication);
        if(listener!=null){
            task.setSidUpdateListener(listener);
        }
        if(cookieListener!=null){
            task.setCookieListener(cookieListener);
        }
        // The thread pool executor lets several such requests run at once instead of queuing
        // behind other AsyncTasks on the serial default.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void setAslpSidUpdateListener(AslpSidUpdateListener l){
        listener = l;
    }

    public static void setCookieListener(AslpCookieUpdateListener l) {
        cookieListener = l;
    }

    public static AslpAsyncTask createAslpTask(Context context, String host, String sourceAppId, String aslp, String param, String authentication){
        // This form passes no callback to the task.
        AslpAutoSessionTask task = new AslpAutoSessionTask(context);
        task.setUrl(host+"/r/jd?cmd=API_CALL_ASLP&sourceAppId="+sourceAppId+"&aslp="+aslp + "&params="+param + "&authentication="+authentication);
        if(listener!=null){
            task.setSidUpdateListener(listener);
        }
        if(cookieListener!=null){
            task.setCookieListener(cookieListener);
        }
        return task;
    }
}
