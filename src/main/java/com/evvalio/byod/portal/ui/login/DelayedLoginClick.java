/*
 * Runnable that triggers the login button's click handling through performClick, as if it were
 * tapped.
 */
package com.evvalio.byod.portal.ui.login;

class DelayedLoginClick implements Runnable {
  final LoginAwsActivity activity;

  DelayedLoginClick(LoginAwsActivity activity) {
    this.activity = activity;
  }

  public void run() {
    this.activity.loginBtn.performClick();
  }
}
