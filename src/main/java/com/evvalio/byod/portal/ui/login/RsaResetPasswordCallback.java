/*
 * OkHttp callback for the password-reset request. It passes both outcomes to the activity's
 * handler, so ResetPasswordFailureTask and ResetPasswordSuccessTask update the screen there and
 * not on the network thread.
 */
package com.evvalio.byod.portal.ui.login;

import java.io.IOException;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Callback;

class RsaResetPasswordCallback implements Callback {

    final AwsResetPasswordActivity activity;

    RsaResetPasswordCallback(AwsResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Request call, IOException e) {
        activity.handler.post(new ResetPasswordFailureTask(this, e));
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // The body is read here, on the callback thread, because string() does I/O; only the
        // resulting text is passed to the posted task.
        String body = response.body().string();
        activity.handler.post(new ResetPasswordSuccessTask(this, body));
    }
}
