/*
 * Shows the form screen's title bar when run; if the title bar is not set, it does nothing.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

class TitleBarShowRunnable implements Runnable {
    final FormActivity.WebAppInterface owner;

    TitleBarShowRunnable(FormActivity.WebAppInterface owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(this.owner.formActivity.titleBar != null) {
            this.owner.formActivity.titleBar.setVisibility(View.VISIBLE);
        }
    }
}
