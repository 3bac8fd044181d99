/*
 * newInstance builds the dialog and wires each button to the listener field, which is read at
 * click time, so the listener may be set after creation.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Confirmation box with a title, a text and one or two buttons; the buttons only report to the
 * listener, which decides when to dismiss.
 */
public class PromptDialog extends AlertDialog {

    public interface OnPromptButtonClickedListener {
        void onPositiveButtonClicked();

        void onNegativeButtonClicked();
    }

    private OnPromptButtonClickedListener listener;

    /**
     * Private, so dialogs are created only through newInstance.
     */
    private PromptDialog(Context context) {
        super(context);
    }

    public static PromptDialog newInstance(Context context, String title, String content, String positiveButton) {
        // One-button form: the negative button is left out.
        return newInstance(context, title, content, positiveButton, null);
    }

    public static PromptDialog newInstance(Context context, String title, String content, String positiveButton, String negativeButton) {
        final PromptDialog dialog = new PromptDialog(context);
        // With an empty title no title is set.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(content);
        dialog.setButton(BUTTON_POSITIVE, positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // With no listener set, the click calls nothing here.
                if (dialog.listener != null) {
                    dialog.listener.onPositiveButtonClicked();
                }
            }
        });
        // The negative button is added only when its text is non-empty.
        if (!TextUtils.isEmpty(negativeButton)) {
            dialog.setButton(BUTTON_NEGATIVE, negativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (dialog.listener != null) {
                        dialog.listener.onNegativeButtonClicked();
                    }
                }
            });
        }
        return dialog;
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public PromptDialog setPromptButtonClickedListener(OnPromptButtonClickedListener listener) {
        this.listener = listener;
        return this;
    }
}
