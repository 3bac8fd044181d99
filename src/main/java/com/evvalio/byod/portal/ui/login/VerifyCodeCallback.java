package com.evvalio.byod.portal.ui.login;

import java.io.IOException;

import e.v.b.F;
import e.v.b.J;
import e.v.b.k_2;

/**
 * Callback for the verify-code request; all handling is posted to activity.handler.
 */
class VerifyCodeCallback implements k_2 {

    final AwsResetPasswordActivity activity;

    VerifyCodeCallback(AwsResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(F call, IOException e) {
        activity.handler.post(new VerifyCodeFailureTask(this, e));
    }

    @Override
    public void onResponse(J response) throws IOException {
        // The body is read before posting so the task only holds a String.
        String body = response.a().f();
        activity.handler.post(new VerifyCodeSuccessTask(this, body));
    }
}
