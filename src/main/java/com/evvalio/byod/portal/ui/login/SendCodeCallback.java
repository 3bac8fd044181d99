package com.evvalio.byod.portal.ui.login;

import com.evvalio.byod.portal.countdown.CodeCountDownTimer;

import java.io.IOException;

import e.v.b.F;
import e.v.b.J;
import e.v.b.k_2;

/**
 * Keeps the countdown so the posted tasks can stop it and free the send button.
 */
class SendCodeCallback implements k_2 {

    final AwsResetPasswordActivity activity;
    final CodeCountDownTimer listener;

    SendCodeCallback(AwsResetPasswordActivity activity, CodeCountDownTimer listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailure(F call, IOException e) {
        // View work is left to the task posted on activity.handler.
        activity.handler.post(new SendCodeFailureTask(this, e));
    }

    @Override
    public void onResponse(J response) throws IOException {
        // The body is read here, before posting, so the task only receives a String.
        String body = response.a().f();
        activity.handler.post(new SendCodeSuccessTask(this, body));
    }
}
