/*
 * Reads the task's URL from the tab screen each time the button is clicked.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * The title bar's "more" (earth) button of the form tab screen: opens the task's form in the
 * browser, as the form screens' own button does; a URL that is not http(s) shows the URL error.
 */
class MoreClickListener implements View.OnClickListener {
    final FormTabActivity activity;

    MoreClickListener(FormTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = activity.task.getUrl();
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            Toast.makeText(activity, StringIds.p_url_error, Toast.LENGTH_SHORT).show();
        }
    }
}
