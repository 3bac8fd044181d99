// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): a dialog with
// number wheels (NumberPicker) for the fields the type flags switch on; "submit" reports the date.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
            Calendar.MINUTE, Calendar.SECOND};
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
    private final TimePickerBuilder options;
    private Calendar date;
    private AlertDialog dialog;

    public TimePickerView(TimePickerBuilder builder) {
        options = builder;
        date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
    }

    public void setDate(Calendar date) {
        if (date != null) {
            this.date = (Calendar) date.clone();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Only type, cyclic, bgColor, the button texts and outSideCancelable shape this dialog;
     * labels, text size, centre text colour, divider colour and centerLabel are ignored, whereas
     * Android-PickerView applies them to its wheels.
     */
    public void show() {
        LinearLayout row = new LinearLayout(options.context);
        row.setBackgroundColor(options.bgColor | 0xFF000000);
        final NumberPicker[] wheels = new NumberPicker[6];
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) continue;
            NumberPicker np = new NumberPicker(options.context);
            // The day wheel always runs 1 to 31, unlike Android-PickerView, which limits it to the
            // length of the chosen month; the lenient Calendar then rolls the date over, so 31
            // February 2023 comes back as 3 March.
            np.setMinValue(RANGES[i][0]);
            np.setMaxValue(RANGES[i][1]);
            np.setWrapSelectorWheel(options.cyclic);
            np.setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            wheels[i] = np;
            row.addView(np, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        AlertDialog.Builder b = new AlertDialog.Builder(options.context).setView(row)
                .setCancelable(options.outSideCancelable)
                .setPositiveButton(options.submitText != null ? options.submitText : options.context.getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                Calendar picked = (Calendar) date.clone();
                                for (int i = 0; i < 6; i++) {
                                    if (wheels[i] != null) picked.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
                                }
                                date = picked;
                                if (options.timeSelectListener != null) {
                                    options.timeSelectListener.onTimeSelect(picked.getTime(), null);
                                }
                            }
                        })
                .setNegativeButton(options.cancelText != null ? options.cancelText : options.context.getString(android.R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                if (options.cancelListener != null) options.cancelListener.onClick((View) null);
                            }
                        });
        dialog = b.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
