/*
 * OkHttp callback for the verify-code request. It posts VerifyCodeFailureTask or
 * VerifyCodeSuccessTask on the activity's handler, so the screen is updated there and not on the
 * network thread.
 */
package com.evvalio.byod.portal.ui.login;

import java.io.IOException;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

class VerifyCodeCallback implements Callback {

    final AwsResetPasswordActivity activity;

    VerifyCodeCallback(AwsResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request call, IOException e) {
        activity.handler.post(new VerifyCodeFailureTask(this, e));
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // The body is read on the network callback thread, whatever the HTTP status, and only the
        // text is posted.
        String body = response.body().string();
        activity.handler.post(new VerifyCodeSuccessTask(this, body));
    }
}
