/*
 * Resets every filter field on the screen in place. It empties the owner list and refreshes its
 * label, clears both dates and their text fields, and blanks the title. No result is set and the
 * screen stays open.
 */
package com.evvalio.apps.processcenter.android;

import android.view.View;

/**
 * desc   : 重置按钮监听
 */
class FilterResetListener implements View.OnClickListener {
    final FilterActivity activity;

    FilterResetListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.owners != null && this.activity.owners.size() > 0) {
            this.activity.owners.clear();
        }
        // The label is refreshed even when the list was already empty.
        this.activity.setOwnerText();
        if (this.activity.startDate != null) {
            // The date is nulled as well as its text, because FilterConfirmListener checks these
            // fields and not the views.
            this.activity.startDate = null;
            this.activity.txtStartDate.setText("");
        }
        if (this.activity.endDate != null) {
            this.activity.endDate = null;
            this.activity.txtEndDate.setText("");
        }
        this.activity.txtTitle.setText("");
    }
}
