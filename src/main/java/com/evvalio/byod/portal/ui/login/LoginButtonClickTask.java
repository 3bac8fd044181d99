/*
 * Runnable that simulates a tap on the login button, which runs whatever click listener that
 * button has.
 */
package com.evvalio.byod.portal.ui.login;

class LoginButtonClickTask implements Runnable {
    final LoginAwsActivity activity;
    LoginButtonClickTask(LoginAwsActivity activity)
    {
        this.activity =activity;
    }
    @Override
    public void run() {
        activity.loginBtn.performClick();
    }
}
