package com.evvalio.apps.processcenter.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evvalio.apps.processcenter.android.util.ToastUtil2;

class MoreButtonListener implements View.OnClickListener {
    final FormOtherActivity activity;
    MoreButtonListener(FormOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only http or https URLs go to an external ACTION_VIEW handler. A null url or any other
        // scheme shows a URL error toast instead.
        if (activity.url != null && (activity.url.startsWith("http://") || activity.url.startsWith("https://"))) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(activity.url));
            activity.startActivity(intent);
        } else {
            ToastUtil2.showToast(activity, StringIds.p_url_error);
        }
    }
}
