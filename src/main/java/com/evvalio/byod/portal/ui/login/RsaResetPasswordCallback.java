package com.evvalio.byod.portal.ui.login;

import java.io.IOException;

import e.v.b.F;
import e.v.b.J;
import e.v.b.k_2;

/**
 * Callback for the reset-password request; views are only touched in the posted tasks.
 */
class RsaResetPasswordCallback implements k_2 {

    final AwsResetPasswordActivity activity;

    RsaResetPasswordCallback(AwsResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(F call, IOException e) {
        activity.handler.post(new ResetPasswordFailureTask(this, e));
    }

    @Override
    public void onResponse(J response) throws IOException {
        // The body is read before posting so the task only receives a String.
        String body = response.a().f();
        activity.handler.post(new ResetPasswordSuccessTask(this, body));
    }
}
