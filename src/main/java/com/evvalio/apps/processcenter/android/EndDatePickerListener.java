/*
 * Turns the date picked in the end-date dialog into a zero-padded year-month-day string. That
 * string is saved as the filter activity's endDate and shown in its end-date text field.
 */
package com.evvalio.apps.processcenter.android;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.DecimalFormat;

/**
 * desc   : 点击选择结束时间弹出的时间框，监听点击事件
 */
class EndDatePickerListener implements DatePickerDialog.OnDateSetListener {
    final EndDateClickListener owner;

    EndDatePickerListener(EndDateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The pattern "00" pads single digits, so a day of 5 becomes "05".
        DecimalFormat format = new DecimalFormat("00");
        // The picker's month is zero-based, so +1 is needed: month index 0 becomes "01", and day 5
        // becomes "05".
        this.owner.activity.endDate = year + "-" + format.format(monthOfYear + 1) + "-" + format.format(dayOfMonth);
        this.owner.activity.txtEndDate.setText(this.owner.activity.endDate);
    }
}
