/*
 * Opens FilterActivity with request code 1, filled from the list fragment's current start date,
 * end date, title and owners; each extra is added only when its value is non-null.
 */
package com.evvalio.apps.processcenter.android;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evvalio.apps.processcenter.android.tasklist.ResultCodes;

class FilterClickListener implements View.OnClickListener {
    final MainTabActivity activity;

    FilterClickListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The fragment in view_body is expected to be a ResultCodes; any other type fails this
        // cast.
        ResultCodes listFragment = (ResultCodes) activity.getSupportFragmentManager().findFragmentById(IdRes.view_body);
        Intent intent = new Intent(activity, FilterActivity.class);
        if (listFragment.getBeginTime() != null) {
            intent.putExtra("startDate", listFragment.getBeginTime());
        }

        if (listFragment.getEndTime() != null) {
            intent.putExtra("endDate", listFragment.getEndTime());
        }

        // Non-empty search text first replaces the fragment's title, so the title passed on is
        // what the user typed, e.g. "leave" rather than an older title.
        if (!TextUtils.isEmpty(activity.txtSearch.getText())) {
            listFragment.setTitle(activity.txtSearch.getText().toString());
        }
        if (listFragment.getTitle() != null) {
            intent.putExtra("title", listFragment.getTitle());

        }
        if (listFragment.getOwners() != null) {
            intent.putParcelableArrayListExtra("owners", listFragment.getOwners());
        }

        activity.startActivityForResult(intent, 1);

    }
}
