/*
 * Hides the FormActivity's title bar by setting it to GONE, so the bar also gives up its layout
 * space.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

class HideTitleBarRunnable2 implements Runnable {
    final FormActivity.WebAppInterface owner;

    HideTitleBarRunnable2(FormActivity.WebAppInterface owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Skipped when there is no title bar.
        if (owner.activity.titleBar != null) {
            owner.activity.titleBar.setVisibility(View.GONE);
        }
    }
}
