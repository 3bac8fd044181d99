/*
 * On click, runs the activity's jumpRunnable on the UI thread. If the click is already on that
 * thread, the runnable runs at once.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

/**
 * desc   : 点击后在UI线程执行跳转
 */
class FormTabJumpClickListener implements View.OnClickListener {
    final FormTabActivity activity;

    FormTabJumpClickListener(FormTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.runOnUiThread(this.activity.jumpRunnable);
    }
}
