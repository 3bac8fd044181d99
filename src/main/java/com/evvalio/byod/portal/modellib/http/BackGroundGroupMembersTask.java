/*
 * Saves a group's member list to the local database on a background thread, then reports success
 * on the main thread. doInBackground returns true whether or not anything was written.
 * resultCallback, which must be non-null, therefore gets onSuccess(true) every time the save does
 * not throw.
 */
package com.evvalio.byod.portal.modellib.http;

import android.content.Context;
import android.os.AsyncTask;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.db.AwsGroupMemberDao;
import com.evvalio.byod.portal.modellib.model.GroupModel;

public class BackGroundGroupMembersTask extends AsyncTask<String, Void, Boolean> {
    protected Context context;
    GroupModel model;
    AwsClient.ResultCallback<Boolean> resultCallback;

    public BackGroundGroupMembersTask(Context context, GroupModel model, AwsClient.ResultCallback<Boolean> resultCallback) {
        this.context = context;
        this.model = model;
        this.resultCallback = resultCallback;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (model != null && model.getMembers() != null && model.getMembers().size() > 0) {
            // A null model or an empty member list skips the write; the DAO is obtained with
            // AwsClient's stored context, not this task's context field.
            AwsGroupMemberDao.getInstance(AwsClient.getInstance().getmContext()).saveGroupMemberListToDb(model.getId(), model.getMembers());
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        if (result) {
            resultCallback.onSuccess(true);
        }
    }
}
