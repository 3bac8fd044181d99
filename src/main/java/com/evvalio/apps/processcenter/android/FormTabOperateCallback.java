/*
 * Parses the server's list of operations for the form tab into OperateModel objects. It appends
 * them to the activity's optModels and then runs an optional follow-up Runnable on the UI thread.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Context;

import com.evvalio.apps.processcenter.android.model.OperateModel;
import com.evvalio.apps.processcenter.android.util.AslpProgressCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 获取操作列表，结束后执行回调
 */
class FormTabOperateCallback extends AslpProgressCallback {
    final FormTabActivity activity;
    final Runnable callback;

    FormTabOperateCallback(FormTabActivity activity, Context context, Runnable finalCallback) {
        super(context);
        this.activity = activity;
        this.callback = finalCallback;
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        try {
            JSONObject json = new JSONObject(result);
            // The "data" value is an array of groups, and each group is an array of operation
            // objects. For [[a,b],[c]] the result is three models, appended in the order a, b, c.
            JSONArray datas = json.getJSONArray("data");
            for (int i = 0; i < datas.length(); i++) {
                JSONArray array = datas.getJSONArray(i);
                for (int j = 0; j < array.length(); j++) {
                    JSONObject model = array.getJSONObject(j);
                    OperateModel opt = new OperateModel();
                    opt.setId(model.getString("id"));
                    opt.setLabel(model.getString("label"));
                    opt.setEvent(model.getString("event"));
                    opt.setStyle(model.getString("style"));
                    // Models are appended to what optModels already holds. The list is not cleared
                    // first.
                    this.activity.optModels.add(opt);
                }
            }
        } catch (JSONException e) {
            // A missing key or a malformed reply stops the parse, but the models added before that
            // point stay in the list.
            e.printStackTrace();
        } finally {
            // This sits in finally so the follow-up runs even after a parse error, for example to
            // show the menu with whatever was loaded.
            if (this.callback != null) {
                this.activity.runOnUiThread(this.callback);
            }
        }
    }
}
