/*
 * OkHttp callback for the send-verification-code request. It holds the countdown timer so that the
 * posted tasks can cancel it. A failure posts SendCodeFailureTask and a response posts
 * SendCodeSuccessTask on the activity's handler.
 */
package com.evvalio.byod.portal.ui.login;

import com.evvalio.byod.portal.countdown.CodeCountDownTimer;

import java.io.IOException;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

class SendCodeCallback implements Callback {

    final AwsResetPasswordActivity activity;
    final CodeCountDownTimer listener;

    SendCodeCallback(AwsResetPasswordActivity activity, CodeCountDownTimer listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailure(Request call, IOException e) {
        activity.handler.post(new SendCodeFailureTask(this, e));
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // Every response, whatever its HTTP status, is read and handed to SendCodeSuccessTask,
        // which decides from the parsed result field.
        String body = response.body().string();
        activity.handler.post(new SendCodeSuccessTask(this, body));
    }
}
