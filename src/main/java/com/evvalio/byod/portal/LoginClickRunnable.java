/*
 * Simulates a tap on the login button, so running it goes through the button's own click handling.
 */
package com.evvalio.byod.portal;

class LoginClickRunnable implements Runnable {
    final ActivityLogin login;

    LoginClickRunnable(ActivityLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        login.btnLogin.performClick();
    }
}
