/*
 * Closes the form screen on tap. For form URLs whose cmd is one of four start or open commands, it
 * first runs the page's AWSFormMainUtil.onUnloadEvent(). It then calls closeProcess and finishes
 * the activity.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

class CloseProcessClickListener implements View.OnClickListener {

    final FormActivity activity;

    CloseProcessClickListener(FormActivity formActivity)
    {
        activity = formActivity;
    }

    @Override
    public void onClick(View view)
    {
        // A null url skips the unload call but still closes the process and the screen.
        if (activity.url != null && (activity.url.contains("cmd=com.evvalio.apps.workbench_mobile_process_start") || activity.url.contains("cmd=CLIENT_BPM_WORKLIST_PROCESSINST_CREATE") || activity.url.contains("cmd=com.evvalio.apps.workbench_mobile_start_grouping_list_page") || activity.url.contains("cmd=CLIENT_BPM_FORM_MAIN_PAGE_OPEN")))
        {
            activity.mWebView.loadUrl("javascript:AWSFormMainUtil.onUnloadEvent()");
        }
        activity.closeProcess();
        activity.finish();
    }
}
