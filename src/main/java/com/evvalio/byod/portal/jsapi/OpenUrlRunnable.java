/*
 * Opens a URL from the portal web page as an ACTION_VIEW intent, rewriting the process-center
 * scheme before parsing. It attaches the portal domain and, when PackageUtil.restrictToSameSigner
 * returns true for the intent, the session token, sid and uid. The activity is started from the
 * application context. If nothing can handle the URI, a toast picked by URL prefix shows, using
 * the same messages as OpenAppRunnable.
 */
package com.evvalio.byod.portal.jsapi;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.util.PackageUtil;
import com.evvalio.byod.portal.util.PortalEnv;

class OpenUrlRunnable implements Runnable{
    final WebFragment2.WebViewBridge listener;
    final String url;
    OpenUrlRunnable(WebFragment2.WebViewBridge bridge, String url){
        this.listener=bridge;
        this.url=url;
    }

    @Override
    public void run() {
        try {
            Intent intent;
            if(url.startsWith("com.evvalio.apps.processcenter.android")){
                String newUrl = url.replaceAll
                        ("com.evvalio.apps.processcenter.android://","com.evvalio.apps.poatal.android.web://");
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(newUrl));
            } else {
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
            }
            // The domain is added to every intent, whether or not credentials follow.
            intent.putExtra("domain", PortalEnv.getInstance().getDomain(
                    MyApplication.getInstance()));
            // Unlike OpenAppRunnable, every URL goes through this check, including the rewritten
            // process-center one.
            if(PackageUtil.restrictToSameSigner(intent)){
                intent.putExtra("token", PortalEnv.getInstance().getSid());
                intent.putExtra("sid", PortalEnv.getInstance().getSid());
                intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
            }
            // NEW_TASK is required because the start comes from the application context, not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            MyApplication.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The toast is chosen from the original url, not the rewritten one, so a
            // process-center link still gets the process message; an empty url shows nothing.
            if (!TextUtils.isEmpty(url)) {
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
