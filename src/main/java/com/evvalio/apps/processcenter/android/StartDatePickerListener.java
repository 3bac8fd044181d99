/*
 * Turns the date picked in the start-date dialog into a zero-padded year-month-day string. That
 * string is stored in the filter activity's startDate and shown in its start-date text field.
 */
package com.evvalio.apps.processcenter.android;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.DecimalFormat;

/**
 * desc   : 点击选择开始时间弹出的时间框，监听点击事件
 */
class StartDatePickerListener implements DatePickerDialog.OnDateSetListener {
    final StartDateClickListener owner;

    StartDatePickerListener(StartDateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        DecimalFormat format = new DecimalFormat("00");
        // The month index is zero-based, so +1 is needed; "00" pads values, so index 8 and day 3
        // give "09" and "03".
        this.owner.activity.startDate = year + "-" + format.format(monthOfYear + 1) + "-" + format.format(dayOfMonth);
        this.owner.activity.txtStartDate.setText(this.owner.activity.startDate);
    }
}
