/*
 * Submits a comment on the current task. The click reads the checked radio button's UserTask to
 * get the comment option. It builds a JSON body with the process and task instance ids and the
 * typed message, then URL-encodes it. An ASLP task then calls UserTaskCommentSaveASLP, and its
 * reply goes to CommentSaveCallback.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;
import android.widget.RadioButton;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.processcenter.android.model.UserTask;
import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.apps.tools.aslp.AslpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class CommentSubmitClickListener implements View.OnClickListener {
    final UserTaskActivity activity;

    CommentSubmitClickListener(UserTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Precondition: one radio button in radioGroup is checked and carries its UserTask as the
        // view tag.
        RadioButton radioButton = (RadioButton) activity.findViewById(activity.radioGroup.getCheckedRadioButtonId());
        UserTask userTask = (UserTask) radioButton.getTag();
        JSONObject data = new JSONObject();
        try {
            data.put("processInstId", activity.todoTask.getProcessInstId());
            data.put("taskInstId", activity.todoTask.getTaskInstId());
            data.put("commentOption", userTask.getCommentOption());
            data.put("msg", activity.txtComment.getEditableText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both listeners are set on AslpUtil before the task is created and executed.
        AslpUtil.setAslpSidUpdateListener(new SidUpdateListener2(this));
        AslpUtil.setCookieListener(new CookieUpdateListener2(this));

        String real = "";
        try {
            // The JSON text is percent-encoded as UTF-8, e.g. {"msg":"a b"} becomes
            // %7B%22msg%22%3A%22a+b%22%7D; if encoding fails, real stays empty.
            real = URLEncoder.encode(data.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AslpAsyncTask task = AslpUtil.createAslpTask(activity, AppConfig.getInstance().getUserId(), "com.evvalio.apps.processcenter.android", "aslp://com.evvalio.apps.workbench/UserTaskCommentSaveASLP", real, AppConfig.getInstance().getUserName());
        task.setCallBack(new CommentSaveCallback(this, activity, StringIds.submit_data));

        task.execute();

    }
}
