/*
 * Runnable that makes the title bar's right button visible on the activity held by the given JS
 * bridge.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

class ShowTrackRunnable implements Runnable {

    private final FormOtherActivity.FormJsBridge holder;
    ShowTrackRunnable(FormOtherActivity.FormJsBridge holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.titleBar.getRightButton().setVisibility(View.VISIBLE);
    }
}
