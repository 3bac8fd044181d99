/*
 * Handles the reply to a task-comment save: after the base progress callback runs, it parses the
 * JSON and reads data.isSave.
 */
package com.evvalio.apps.processcenter.android;

import android.app.Activity;

import com.evvalio.apps.processcenter.android.util.AslpProgressCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CommentSaveCallback extends AslpProgressCallback {
    final CommentSubmitClickListener parent;

    CommentSaveCallback(CommentSubmitClickListener parent, Activity context, int messageResId) {
        super(context, messageResId);
        this.parent = parent;
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        try {
            JSONObject obj = new JSONObject(result);
            JSONObject data = obj.getJSONObject("data");
            // A reply without data or without isSave throws here, and the exception is only
            // printed.
            data.getBoolean("isSave");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
