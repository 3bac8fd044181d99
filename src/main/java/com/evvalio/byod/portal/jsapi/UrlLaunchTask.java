/*
 * Opens a URL through an ACTION_VIEW intent for the web page and adds session details only for
 * targets that PackageUtil.restrictToSameSigner accepts. run first rewrites the processcenter
 * scheme and then parses the URL. It adds the domain to every intent and starts the activity from
 * the application context. If nothing can handle the URL, a toast chosen by prefix is shown.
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

class UrlLaunchTask implements Runnable {
    final WebFragment2.JsBridge host;
    /**
     * Must be non-null, because run calls startsWith on it before the empty check in the catch.
     */
    final String url;

    UrlLaunchTask(WebFragment2.JsBridge _host, String _url){
        this.host = _host;
        this.url =_url;
    }

    @Override public void run() {
        try{
            Intent intent;
            if (this.url.startsWith("com.evvalio.apps.processcenter.android")) {
                String url2 = this.url.replaceAll("com.evvalio.apps.processcenter.android://", "com.evvalio.apps.poatal.android.web://");
                intent = new Intent("android.intent.action.VIEW", Uri.parse(url2));
            } else {
                intent = new Intent("android.intent.action.VIEW", Uri.parse(this.url));
            }
            // The domain is added before the signer check, so even targets that fail it receive
            // the domain. Here the context is the application, not the fragment's activity.
            intent.putExtra("domain", PortalEnv.getInstance().getDomain(MyApplication.getInstance()));
            // Token, sid and uid are added only when restrictToSameSigner returns true; otherwise
            // the intent carries the domain alone.
            if (PackageUtil.restrictToSameSigner(intent)) {
                intent.putExtra("token", PortalEnv.getInstance().getSid());
                intent.putExtra("sid", PortalEnv.getInstance().getSid());
                intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
            }
            // Required because startActivity is called on the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(intent);
        }catch(ActivityNotFoundException e){
            // Only ActivityNotFoundException is caught. The toast choice matches AppLaunchTask, so
            // an unmatched URL gets the generic message.
            if (!TextUtils.isEmpty(this.url)) {
                if (this.url.startsWith("com.evvalio.apps.meetingmanager.android")) {
                    Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_meeting, Toast.LENGTH_SHORT).show();
                } else if (this.url.startsWith("com.evvalio.apps.vote.android")) {
                    Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_vote, Toast.LENGTH_SHORT).show();
                } else if (this.url.startsWith("networkSchema")) {
                    Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_network, Toast.LENGTH_SHORT).show();
                } else if (this.url.startsWith("com.evvalio.apps.taskmgt.android.task")) {
                    Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_task, Toast.LENGTH_SHORT).show();
                } else if (this.url.startsWith("com.evvalio.apps.calendar.android")) {
                    Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_sch, Toast.LENGTH_SHORT).show();
                } else if (this.url.startsWith("com.evvalio.apps.processcenter.android")) {
                    Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_process, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApplication.getInstance(), R.string.web_openapp_other, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
