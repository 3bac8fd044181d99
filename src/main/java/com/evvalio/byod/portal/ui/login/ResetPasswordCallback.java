package com.evvalio.byod.portal.ui.login;

import java.io.IOException;

/**
 * Network callback for the reset request; it hands results to the activity handler so views change
 * on that handler's thread.
 */
class ResetPasswordCallback implements e.v.b.k_2 {
    final AwsResetPasswordActivity activity;
    ResetPasswordCallback(AwsResetPasswordActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onFailure(e.v.b.F  call, IOException e) {
        activity.handler.post(new ResetToastErrorTask(this,e));
    }
    @Override
    public void onResponse(e.v.b.J response) throws IOException {
        // The body is read here, off the handler thread, and only the string is passed on.
        final String json = response.a().f();
        activity.handler.post(new ResetPasswordResponseTask(this,json));
    }
}
