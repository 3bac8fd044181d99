/*
 * OkHttp callback for the reset-password request. Its methods run off the UI thread, so each one
 * posts a task to the activity's handler: an error task for an IOException, or a response task
 * that carries the body text.
 */
package com.evvalio.byod.portal.ui.login;

import java.io.IOException;

class ResetPasswordCallback implements com.squareup.okhttp.Callback {
    final AwsResetPasswordActivity activity;
    ResetPasswordCallback(AwsResetPasswordActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onFailure(com.squareup.okhttp.Request  call, IOException e) {
        activity.handler.post(new ResetToastErrorTask(this,e));
    }
    @Override
    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        // The body is read to a string here, off the UI thread, so that the posted task only has
        // to parse it.
        final String json = response.body().string();
        activity.handler.post(new ResetPasswordResponseTask(this,json));
    }
}
