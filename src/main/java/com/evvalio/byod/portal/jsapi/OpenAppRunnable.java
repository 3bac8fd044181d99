/*
 * Launches another app from the portal web page. Known app prefixes map to a fixed portal launch
 * action; any other string is used directly as the intent action. The portal domain and watermark
 * settings are attached as extras, session credentials only in some cases, and the activity is
 * started from the application context. When no activity handles the intent, a toast picked by URL
 * prefix names the missing app.
 */
package com.evvalio.byod.portal.jsapi;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;
import com.cn.watermark.MarkConst;

class OpenAppRunnable implements Runnable {
    final WebFragment2.WebViewBridge listener;
    final String url;

    OpenAppRunnable(WebFragment2.WebViewBridge wvb, String appurl) {
        listener = wvb;
        url = appurl;
    }

    @Override
    public void run() {
        try {
            Intent intent;
            // Starts true for the fixed actions; only the fallback branch asks
            // PackageUtil.restrictToSameSigner, and its result decides whether credentials are
            // added.
            boolean trusted = true;
            //已知应用的url前缀映射为各自的门户启动action，其余直接作为action
            if (url.startsWith("com.evvalio.apps.processcenter.android")) {
                intent = new Intent("com.evvalio.apps.processcenter.android.portal");
            } else if (url.startsWith("com.evvalio.apps.calendar.android")) {
                intent = new Intent("com.evvalio.apps.calendar.android.portal");
            } else if (url.startsWith("com.evvalio.apps.vote.android")) {
                intent = new Intent("com.evvalio.apps.vote.android.portal");
            } else if (url.startsWith("com.evvalio.apps.taskmgt.android")) {
                intent = new Intent("com.evvalio.apps.taskmgt.android.portal");
            } else if (url.startsWith("com.evvalio.apps.network.android")) {
                intent = new Intent("com.evvalio.apps.network.android.portal");
            } else if (url.startsWith("com.evvalio.apps.mydriver.android")) {
                intent = new Intent("com.evvalio.apps.mydriver.android.portal");
            } else if (url.startsWith("com.evvalio.apps.notepad.android")) {
                intent = new Intent("com.evvalio.apps.notepad.android.portal");
            } else {
                // The whole string becomes the action, so it resolves to whatever activity
                // declares that action.
                intent = new Intent(url);
                trusted = PackageUtil.restrictToSameSigner(intent);
            }
            // The domain is added for every intent, including ones whose credentials are withheld.
            intent.putExtra("domain", PortalEnv.getInstance().getDomain(
                    MyApplication.getInstance()));
            // The token and sid extras both carry the session id.
            if (trusted) {
                intent.putExtra("token", PortalEnv.getInstance().getSid());
                intent.putExtra("sid", PortalEnv.getInstance().getSid());
                intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
            }
            // A null or empty marks list skips both the marks and the markColor extras.
            if (PortalEnv.getInstance().getMarks() != null
                    && PortalEnv.getInstance().getMarks().size() > 0) {
                intent.putStringArrayListExtra("marks", PortalEnv.getInstance()
                        .getMarks());
                intent.putExtra("markColor",MarkConst.markTextColor);
            }
            // NEW_TASK is required because startActivity is called on the application context
            // rather than an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // An empty url shows no toast.
            if (!TextUtils.isEmpty(url)) {
                // Meetingmanager and networkSchema have no mapping above, so they arrive here
                // through the raw-action branch. The taskmgt check requires ".task", so plain
                // "com.evvalio.apps.taskmgt.android" falls through to the generic message.
                if (url.startsWith("com.evvalio.apps.meetingmanager.android")) {
                    Toast.makeText(MyApplication.getInstance(),
                            R.string.web_openapp_meeting, Toast.LENGTH_SHORT).show();
                } else if (url.startsWith("com.evvalio.apps.vote.android")) {
                    Toast.makeText(MyApplication.getInstance(),
                            R.string.web_openapp_vote, Toast.LENGTH_SHORT).show();
                } else if (url.startsWith("networkSchema")) {
                    Toast.makeText(MyApplication.getInstance(),
                            R.string.web_openapp_network, Toast.LENGTH_SHORT).show();
                } else if (url.startsWith("com.evvalio.apps.taskmgt.android.task")) {
                    Toast.makeText(MyApplication.getInstance(),
                            R.string.web_openapp_task, Toast.LENGTH_SHORT).show();
                } else if (url.startsWith("com.evvalio.apps.calendar.android")) {
                    Toast.makeText(MyApplication.getInstance(),
                            R.string.web_openapp_sch, Toast.LENGTH_SHORT).show();
                } else if (url.startsWith("com.evvalio.apps.processcenter.android")) {
                    Toast.makeText(MyApplication.getInstance(),
                            R.string.web_openapp_process, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApplication.getInstance(),
                            R.string.web_openapp_other, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
