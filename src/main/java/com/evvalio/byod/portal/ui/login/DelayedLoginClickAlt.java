/*
 * Runnable that calls performClick on LoginAwsActivity's login button, running its click listener.
 */
package com.evvalio.byod.portal.ui.login;

class DelayedLoginClickAlt implements Runnable {
  final LoginAwsActivity activity;

  DelayedLoginClickAlt(LoginAwsActivity activity) {
    this.activity = activity;
  }

  public void run() {
    this.activity.loginBtn.performClick();
  }
}
