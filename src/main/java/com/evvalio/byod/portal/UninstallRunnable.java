/*
 * Posted by UninstallHandler to call the login activity's uninstallAPK on the UI thread.
 */
package com.evvalio.byod.portal;

class UninstallRunnable implements Runnable {
    final UninstallHandler handler;

    UninstallRunnable(UninstallHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.login.uninstallAPK();
    }
}
