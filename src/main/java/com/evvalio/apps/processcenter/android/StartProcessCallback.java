/*
 * Handles the network reply to a request that starts a mobile process. A loading dialog is shown
 * on start and dismissed on error, failure or success. On success, the response's
 * data.startMobileProcessList object becomes a Task, whose taskType is a URL opened in
 * ActivityCordovaWeb with the task title. onStart must run before the other callbacks, because
 * they dismiss the dialog that it stores on the activity.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.apps.processcenter.android.model.Task;
import com.evvalio.apps.processcenter.android.widget.LoadingDialog2;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.byod.portal.modelkit.common.util.ToastUtil;
import com.evvalio.byod.portal.modelkit.other.ActivityCordovaWeb;
import com.evvalio.byod.portal.modelkit.other.ActivityWeb;
import com.evvalio.byod.portal.util.PortalEnv;

import org.json.JSONObject;

class StartProcessCallback implements AslpCallBack {
    final NewTaskActivity activity;

    StartProcessCallback(NewTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.progressDialog = LoadingDialog2.show(activity, MyApplication.getInstanceRef().get().getString(StringIds.p_req_error), true);
    }

    @Override
    public void onUpdateLoadProgressChanged(int requestProgress) {
    }

    @Override
    public void onError(AslpError e) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, StringIds.msg_network_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String response) {
        activity.progressDialog.dismiss();
        try {
            JSONObject jsonObj = new JSONObject(response);
            // A missing data or startMobileProcessList key throws a JSONException, which the outer
            // catch only logs, so nothing is opened.
            JSONObject jsonObject = jsonObj.getJSONObject("data")
                    .getJSONObject("startMobileProcessList");
            Task task = activity.getTask(jsonObject);

            try {
                Intent intent = new Intent();
                // If the URL has a sid query parameter, every occurrence of that value in the URL
                // is replaced with the portal's current sid. For example, ...?sid=abc&x=1 becomes
                // ...?sid=NEW&x=1. replaceAll treats the old value as a regular expression.
                String sid = Uri.parse(task.getTaskType()).getQueryParameter("sid");
                if (sid == null) {
                    intent.setData(Uri.parse(task.getTaskType()));
                } else {
                    intent.setData(Uri.parse(task.getTaskType().replaceAll(sid, PortalEnv.getInstance().getSid())));
                }
                intent.setClass(activity.getApplicationContext(), ActivityCordovaWeb.class);
                intent.putExtra(ActivityWeb.OPEN_BROWSER, false);
                // A null or empty title is passed as an empty string, so the title extra is always
                // present.
                if (!TextUtils.isEmpty(task.getTitle())) {
                    intent.putExtra(ActivityWeb.TAG_TITLE, task.getTitle());
                } else {
                    intent.putExtra(ActivityWeb.TAG_TITLE, "");
                }
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(activity.getApplicationContext(), task.getTaskType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancelled() {
    }

    /**
     * Failures reported by the server show the server's message, while transport errors in onError
     * show a fixed network-failure text.
     */
    @Override
    public void onFailer(int errorCode, String message) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

}
