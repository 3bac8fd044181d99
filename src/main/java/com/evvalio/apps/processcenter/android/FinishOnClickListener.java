/*
 * Closes the PhotoViewActivity it was built with when the attached view is clicked, by calling
 * finish().
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final PhotoViewActivity activity;

    FinishOnClickListener(PhotoViewActivity photoActivity) {
        this.activity = photoActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
