/*
 * Stores the messages from a server response in the local database on a background thread. Each
 * entry of the "list" array, then each entry of the "syncList" array, is built with
 * MessageModel.createFromJson and inserted through MessageDao. Either key may be missing, or
 * result may be null, and the task still returns true. resultCallback, which must be non-null,
 * therefore gets onSuccess(true) whenever parsing and inserting do not throw.
 */
package com.evvalio.byod.portal.modellib.http;

import android.content.Context;
import android.os.AsyncTask;

import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.db.MessageDao;
import com.evvalio.byod.portal.modellib.model.MessageModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BackGroundMessageTask extends AsyncTask<String, Void, Boolean> {
    AwsClient.ResultCallback<Boolean> resultCallback;
    JSONObject result;
    protected Context context;

    public BackGroundMessageTask(Context context, JSONObject result, AwsClient.ResultCallback<Boolean> resultCallback) {
        this.context = context;
        this.result = result;
        this.resultCallback = resultCallback;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Entries from "list" are inserted before those from "syncList", so a message present in
        // both is written last from its syncList copy.
        if (result != null && result.containsKey("list")) {
            JSONArray jsonArray = result.getJSONArray("list");
            List<MessageModel> serverMessageList = new ArrayList<MessageModel>();
            MessageDao messageDao = MessageDao.getInstance(context);
            for (int j = 0; j < jsonArray.size(); j++) {
                MessageModel newMessage = MessageModel.createFromJson(jsonArray.getJSONObject(j));
                serverMessageList.add(newMessage);
                messageDao.insertMessage(newMessage);
            }
        }

        if (result != null && result.containsKey("syncList")) {
            JSONArray syncListJsonArray = result.getJSONArray("syncList");

            MessageDao messageDao = MessageDao.getInstance(context);
            // Each sync entry is inserted one at a time through the same DAO instance, with no
            // batching.
            for (int i = 0; i < syncListJsonArray.size(); i++) {
                MessageModel syc = MessageModel.createFromJson(syncListJsonArray.getJSONObject(i));
                messageDao.insertMessage(syc);
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        // Always true from doInBackground, so this call is unconditional in practice.
        if (result) {
            resultCallback.onSuccess(true);
        }
    }
}
