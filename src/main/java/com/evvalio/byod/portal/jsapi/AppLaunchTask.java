/*
 * Launches another app when the web page asks for it, picking an Intent action from the given
 * string and attaching the portal session to it. The constructor only stores the bridge host and
 * the string, and run does all the work, so the task can be handed to any executor or handler. A
 * known app prefix maps to a fixed action; any other string becomes the action itself, and
 * PackageUtil.restrictToSameSigner decides whether that action gets the session extras. When no
 * activity answers, ActivityNotFoundException is caught and a toast chosen by prefix is shown
 * instead.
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
import com.evvalio.byod.portal.util.PreferenceHelper;

class AppLaunchTask implements Runnable {
    /**
     * Bridge whose fragment's activity is the context passed to PortalEnv.getDomain below.
     */
    final WebFragment2.JsBridge host;
    /**
     * Launch target, either a known app prefix or a raw Intent action. It must be non-null,
     * because run calls startsWith on it before any empty check.
     */
    final String url;

    AppLaunchTask(WebFragment2.JsBridge _host, String _url){
        this.host = _host;
        this.url = _url;
    }

    @Override public void run() {
        try{
            Intent intent;
            if (this.url.startsWith("com.evvalio.apps.processcenter.android")) {
                intent = new Intent("com.evvalio.apps.processcenter.android.portal");
            } else if (this.url.startsWith("com.evvalio.apps.calendar.android")) {
                intent = new Intent("com.evvalio.apps.calendar.android.portal");
            } else if (this.url.startsWith("com.evvalio.apps.vote.android")) {
                intent = new Intent("com.evvalio.apps.vote.android.portal");
            } else if (this.url.startsWith("com.evvalio.apps.taskmgt.android")) {
                intent = new Intent("com.evvalio.apps.taskmgt.android.portal");
            } else if (this.url.startsWith("com.evvalio.apps.network.android")) {
                intent = new Intent("com.evvalio.apps.network.android.portal");
            } else if (this.url.startsWith("com.evvalio.apps.mydriver.android")) {
                intent = new Intent("com.evvalio.apps.mydriver.android.portal");
            } else if (this.url.startsWith("com.evvalio.apps.notepad.android")) {
                intent = new Intent("com.evvalio.apps.notepad.android.portal");
            } else {
                // Any other string is used whole as the action.
                intent = new Intent(this.url);
                // When restrictToSameSigner returns false, the intent is started bare, with none
                // of the session extras below, and run ends here.
                if (!PackageUtil.restrictToSameSigner(intent)) {
                    // The flag is needed because the activity is started from the application
                    // context rather than an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getInstance().startActivity(intent);
                    return;
                }
            }

            // The receiver gets the same domain under "domain" and "server", and the same sid
            // under "token", "sid" and "tokenId", so it can read whichever key it expects.
            intent.putExtra("domain", PortalEnv.getInstance().getDomain(this.host.fragment.getActivity()));
            intent.putExtra("token", PortalEnv.getInstance().getSid());
            intent.putExtra("server", PortalEnv.getInstance().getDomain(this.host.fragment.getActivity()));
            intent.putExtra("sid", PortalEnv.getInstance().getSid());
            intent.putExtra("uid", PortalEnv.getInstance().getUser().getUid());
            intent.putExtra("tokenId", PortalEnv.getInstance().getSid());
            intent.putExtra("cookie", PreferenceHelper.getWebCookie(MyApplication.getInstance()));
            // The marks list is attached only when it is present and non-empty, so receivers must
            // treat that extra as optional.
            if (PortalEnv.getInstance().getMarks() != null && PortalEnv.getInstance().getMarks().size() > 0) {
                intent.putStringArrayListExtra("marks", PortalEnv.getInstance().getMarks());
            }
            intent.putExtra("username", PortalEnv.getInstance().getUser().getUserName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(intent);
        }catch(ActivityNotFoundException e){
            // Only a missing target activity is handled; other exceptions escape run. An empty url
            // shows no toast.
            if (!TextUtils.isEmpty(this.url)) {
                // These prefixes differ from the mapping above: meetingmanager and networkSchema
                // strings reach a launch only through the raw-action branch, and a failed
                // network.android launch falls through to the generic message.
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
