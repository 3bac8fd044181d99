/*
 * Click listener that forwards a tap to the PassActivity's performBack method.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

class PassBackClickListener implements View.OnClickListener {
    final PassActivity activity;

    PassBackClickListener(PassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.performBack();
    }
}
