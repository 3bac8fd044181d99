/*
 * Handles a server reply to an action from the main tab. A result other than "ok" shows msg in an
 * error dialog. On "ok", a non-empty msg appears as a toast, and the list fragment in view_body is
 * asked to refresh after a delay.
 */
package com.evvalio.apps.processcenter.android;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.apps.processcenter.android.tasklist.ResultCodes;
import com.evvalio.apps.processcenter.android.util.RequestProgressCallback;

import org.json.JSONException;
import org.json.JSONObject;

class RefreshListCallback extends RequestProgressCallback {
    final MainTabActivity activity;

    RefreshListCallback(MainTabActivity activity, Activity context, String message) {
        super(context, message);
        this.activity = activity;
    }

    @Override
    public void onFailer(int errorCode, String msg) {
        // Only the base failure handling runs.
        super.onFailer(errorCode, msg);

    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);

        try {
            JSONObject jsonObject = new JSONObject(result);
            // msg is required even on success; if it or result is missing, or the reply is not
            // JSON, the catch reports error 1000 through onFailer.
            String msg = jsonObject.getString("msg");
            if (!jsonObject.get("result").toString().equalsIgnoreCase("ok")) {
                activity. showErrorMessageDialog(msg);
            } else {
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }


                //刷新列表
                ResultCodes listFragment = (ResultCodes) activity.getSupportFragmentManager().findFragmentById(IdRes.view_body);
                listFragment.refreshWithDelay();


            }

        } catch (JSONException e) {
            e.printStackTrace();
            onFailer(1000, MyApplication.getInstanceRef().get().getString(StringIds.p_req_error1));
        }

    }
}
