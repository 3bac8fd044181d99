/*
 * Opens the process track view for the current task in a new FormOtherActivity, and only when the
 * task has a non-empty processInstId. The current web view is first stored in WebViewCache. The
 * task and a track-form URL built from AppConfig values and the processInstId are then passed as
 * extras.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.processcenter.android.util.WebViewCache;

class RightButtonListener implements View.OnClickListener {
    final FormOtherActivity activity;

    RightButtonListener(FormOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.task != null && !TextUtils.isEmpty(activity.task.getProcessInstId())) {
            WebViewCache.setWebView(activity.mWebView);
            Intent intent = new Intent(activity.getActivity(), FormOtherActivity.class);
            if (activity.task != null) {
                intent.putExtra("task", activity.task);
            }
            // formInfo is sent empty and supportCanvas is sent as true.
            String turl = AppConfig.getInstance().getUserId() + "/r/w?sid=" + AppConfig.getInstance().getUserName() + "&cmd=CLIENT_BPM_FORM_TRACK_OPEN&processInstId=" + activity.task.getProcessInstId() + "&formInfo=&supportCanvas=true";
            try {
                intent.putExtra("url", turl);
                // An exception from starting the activity is printed and the click ends there.
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
