/*
 * Closes the form tab activity when the view it is attached to is clicked.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

/**
 * desc   : 实现关闭页面的点击事件监听
 */
class FormTabFinishListener implements View.OnClickListener {
    final FormTabActivity activity;

    FormTabFinishListener(FormTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
