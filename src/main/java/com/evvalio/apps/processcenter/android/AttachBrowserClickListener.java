/*
 * Handles the attachment screen's browser button, reading the activity's url field each time it is
 * clicked.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evvalio.apps.processcenter.android.util.ToastUtil2;

/** The attachment's browser button: an http(s) address opens outside; anything else shows the URL error. */
class AttachBrowserClickListener implements View.OnClickListener {
    final AttachActivity activity;

    AttachBrowserClickListener(AttachActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.url != null && (activity.url.startsWith("http://") || activity.url.startsWith("https://"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.url));
            activity.startActivity(intent);
        } else {
            ToastUtil2.showToast(activity, StringIds.p_url_error);
        }
    }
}
