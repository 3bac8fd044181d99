/*
 * Runnable that UiThreadHandler creates and runs on the login activity's UI thread.
 */
package com.evvalio.byod.portal.ui.login;

class EmptyUiTask implements Runnable {
    final UiThreadHandler handler;
    EmptyUiTask(UiThreadHandler handler)
    {
        this.handler=handler;
    }
    @Override
    public void run() {

    }
}
