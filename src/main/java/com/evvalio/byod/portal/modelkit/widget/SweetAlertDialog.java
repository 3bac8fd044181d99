/*
 * An AlertDialog whose title and message are fixed in the constructor. setCancelClickListener adds
 * the negative button and returns the dialog for chaining. Its listener receives this dialog
 * rather than the raw DialogInterface.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evvalio.byod.portal.modelkit.R;

/**
 * Notice on the work page that new apps were published since the list was last read; its button
 * reports to the cancel listener (which stops further notices).
 */
public class SweetAlertDialog extends AlertDialog {

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context) {
        super(context);
        setTitle(R.string.dialog_tip);
        setMessage(context.getString(R.string.new_app_alert));
    }

    public SweetAlertDialog setCancelClickListener(final OnSweetClickListener listener) {
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.new_app_alert_off), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a null listener, the button only closes the dialog, as every AlertDialog
                // button does.
                if (listener != null) {
                    listener.onClick(SweetAlertDialog.this);
                }
            }
        });
        return this;
    }

    public void dismissWithAnimation() {
        // No animation is played; this is a plain dismiss.
        dismiss();
    }
}
