/*
 * Opens the process tracking page for the current task in FormOtherActivity. The tap does nothing
 * unless a task with a non-empty process instance id is present.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.processcenter.android.util.WebViewCache;

class TrackFormClickListener implements View.OnClickListener {

    final FormActivity activity;

    TrackFormClickListener(FormActivity formActivity)
    {
        activity = formActivity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.task != null && !TextUtils.isEmpty(activity.task.getProcessInstId()))
        {
            // The current WebView is stored in WebViewCache before the new screen starts.
            WebViewCache.setWebView(activity.mWebView);
            Intent intent = new Intent(activity.getActivity(), FormOtherActivity.class);
            if (activity.task != null)
            {
                intent.putExtra("task", activity.task);
            }
            // The URL is built from AppConfig's getUserId and getUserName values as they stand.
            // For process instance p1 it ends with
            // &cmd=CLIENT_BPM_FORM_TRACK_OPEN&processInstId=p1&formInfo=&supportCanvas=true.
            String s = (new StringBuilder(String.valueOf(AppConfig.getInstance().getUserId()))).append("/r/w?sid=").append(AppConfig.getInstance().getUserName()).append("&cmd=CLIENT_BPM_FORM_TRACK_OPEN&processInstId=").append(activity.task.getProcessInstId()).append("&formInfo=&supportCanvas=true").toString();
            try
            {
                intent.putExtra("url", s);
                // The activity is started in a new task. Any exception from starting it is printed
                // rather than thrown.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }
}
