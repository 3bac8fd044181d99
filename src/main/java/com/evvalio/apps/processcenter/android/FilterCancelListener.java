/*
 * Handles the filter screen's cancel button. It returns a RESULT_CANCELED result that still
 * carries the current title text, and then leaves the screen through performBack.
 */
package com.evvalio.apps.processcenter.android;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * desc   : 筛选取消按钮点击
 */
class FilterCancelListener implements View.OnClickListener {
    final FilterActivity activity;

    FilterCancelListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Even on cancel the typed title is returned.
        intent.putExtra("title", this.activity.txtTitle.getText().toString());
        // The caller should check the result code, because the title extra is present even for a
        // cancel.
        this.activity.setResult(Activity.RESULT_CANCELED, intent);
        this.activity.performBack();
    }
}
