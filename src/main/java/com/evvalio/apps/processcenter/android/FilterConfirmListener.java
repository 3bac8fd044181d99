/*
 * Handles the filter screen's confirm button. It collects the chosen owners, the start and end
 * dates, and the title into a result Intent. It checks the date order and then returns RESULT_OK,
 * or it shows a time-error toast and keeps the screen open.
 */
package com.evvalio.apps.processcenter.android;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evvalio.apps.processcenter.android.util.DateUtil;

/**
 * desc   : 筛选确定按钮点击
 */
class FilterConfirmListener implements View.OnClickListener {
    final FilterActivity activity;

    FilterConfirmListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The owners, dates and title are each added only when set, so the caller must treat a
        // missing extra as "no filter".
        if (this.activity.owners != null && this.activity.owners.size() > 0) {
            intent.putParcelableArrayListExtra("owners", this.activity.owners);
        }
        if (this.activity.startDate != null) {
            intent.putExtra("startDate", this.activity.startDate);
        }
        if (this.activity.endDate != null) {
            intent.putExtra("endDate", this.activity.endDate);
        }
        // The title is copied into activity.title before the date check, so it is kept even when
        // the dates are rejected.
        this.activity.title = this.activity.txtTitle.getText().toString();
        if (this.activity.title.length() > 0) {
            intent.putExtra("title", this.activity.title);
        }
        // When either date is empty no order check is made. With both set, the screen closes only
        // if DateUtil.isNotBefore(startDate, endDate) returns true.
        if (TextUtils.isEmpty(this.activity.startDate)
                || TextUtils.isEmpty(this.activity.endDate)
                || DateUtil.isNotBefore(
                this.activity.startDate, this.activity.endDate)) {
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.performBack();
        } else {
            Toast.makeText(this.activity.getApplicationContext(),
                    StringIds.p_filter_timeerror, Toast.LENGTH_SHORT).show();
        }
    }
}
