/*
 * Handles the reply to the new-process screen's list request. On success, the adapter is emptied
 * and refilled from data.processList, each entry converted by NewTaskActivity.getProcess. Success,
 * error and failure all end in complete, which stops both pull indicators.
 */
package com.evvalio.apps.processcenter.android;

import android.app.Activity;

import com.evvalio.apps.processcenter.android.util.AslpProgressCallback;
import com.evvalio.apps.tools.aslp.AslpError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The startable processes of the new-process screen (MobileProcessListASLP: data.processList),
 * which replace the list.
 */
class ListCallBack extends AslpProgressCallback {
    final NewTaskActivity activity;

    ListCallBack(NewTaskActivity activity, Activity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        // The base callback's handling runs before the list is rebuilt.
        super.onSuccess(response);
        try {
            JSONArray list = new JSONObject(response).getJSONObject("data").getJSONArray("processList");
            // The list is cleared before adding, so a reload replaces the rows instead of
            // appending to them.
            activity.mAdapter.clear();
            for (int i = 0; i < list.length(); i++) {
                activity.mAdapter.add(activity.getProcess(list.getJSONObject(i)));
            }
            activity.mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // A malformed reply is only logged, and complete still runs below.
            e.printStackTrace();
        }
        complete();
    }

    @Override
    public void onError(AslpError error) {
        super.onError(error);
        complete();
    }

    @Override
    public void onFailer(int result, String text) {
        super.onFailer(result, text);
        complete();
    }

    private void complete() {
        activity.mPullListView.onPullDownRefreshComplete();
        activity.mPullListView.onPullUpRefreshComplete();
        // Always false, because the whole list comes in one reply; pulling up never loads a
        // further page.
        activity.mPullListView.setHasMoreData(false);
    }
}
