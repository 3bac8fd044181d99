package com.evvalio.apps.taskmgt.android.ui.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.DatePicker;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Date picker dialog of the task detail's deadline row. Arguments: "date" (yyyy-MM-dd, or empty
 * for today). The chosen date goes to the hosting activity when it implements OnDateChosenListener.
 */
public class DateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	public interface OnDateChosenListener {
		void onDateChosen(String date);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Calendar calendar = Calendar.getInstance();
		String date = getArguments() == null ? null : getArguments().getString("date");
		if (!TextUtils.isEmpty(date) && date.length() >= 10) {
			try {
				calendar.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1,
						Integer.parseInt(date.substring(8, 10)));
			} catch (NumberFormatException e) {
				// not a date: start from today
			}
		}
		return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		DecimalFormat format = new DecimalFormat("00");
		String date = year + "-" + format.format(month + 1) + "-" + format.format(dayOfMonth);
		if (getActivity() instanceof OnDateChosenListener) {
			((OnDateChosenListener) getActivity()).onDateChosen(date);
		}
	}
}
