/*
 * Handles a click for FormOtherActivity. It steps back in the web view's history when the view
 * exists, can go back and the activity's goBack flag is set; otherwise it finishes the activity.
 * The process is closed on both branches.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

class LeftButtonListener implements View.OnClickListener {
    final FormOtherActivity activity;

    LeftButtonListener(FormOtherActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.mWebView != null && activity.mWebView.canGoBack() && activity.goBack) {
            activity.closeProcess();
            activity.mWebView.goBack();
        } else {
            // For the four listed commands, the page's unload handler script is run in the web
            // view before the activity closes.
            if (activity.url != null && (activity.url.contains("cmd=com.evvalio.apps.workbench_mobile_process_start")
                    || activity.url.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE")
                    || activity.url.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page")
                    || activity.url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN"))) {
                activity.mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
            }
            activity.closeProcess();
            activity.finish();
        }
    }
}
