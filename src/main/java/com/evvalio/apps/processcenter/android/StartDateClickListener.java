package com.evvalio.apps.processcenter.android;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

/**
 * Opens the date picker for the filter's start date, starting from the chosen date or today.
 */
class StartDateClickListener implements View.OnClickListener {
    final FilterActivity activity;

    StartDateClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        String date = activity.startDate;
        if (date != null && date.length() >= 10) {
            calendar.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1,
                    Integer.parseInt(date.substring(8, 10)));
        }
        new DatePickerDialog(activity, new StartDatePickerListener(this), calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
