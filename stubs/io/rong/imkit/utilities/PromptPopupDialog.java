// Stand-in for the RongCloud IM kit's prompt dialog (not served by any registry): a message with OK / Cancel in a
// layout the caller may choose (rc_dialog_popup_prompt_warning by default); OK calls the listener.
package io.rong.imkit.utilities;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.rong.imkit.R;

public class PromptPopupDialog extends Dialog {
    private final String title;
    private final String message;
    private int layoutRes = R.layout.rc_dialog_popup_prompt_warning;
    private OnPromptButtonClickedListener listener;

    public interface OnPromptButtonClickedListener {
        void onPositiveButtonClicked();
    }

    private PromptPopupDialog(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
    }

    public static PromptPopupDialog newInstance(Context context, String message) {
        return new PromptPopupDialog(context, "", message);
    }

    public static PromptPopupDialog newInstance(Context context, String title, String message) {
        return new PromptPopupDialog(context, title, message);
    }

    public PromptPopupDialog setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public PromptPopupDialog setPromptButtonClickedListener(OnPromptButtonClickedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        setContentView(layoutRes);
        TextView titleView = findViewById(R.id.popup_dialog_title);
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        }
        TextView messageView = findViewById(R.id.popup_dialog_message);
        if (messageView != null) messageView.setText(message);
        View ok = findViewById(R.id.popup_dialog_button_ok);
        if (ok != null) ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPositiveButtonClicked();
                dismiss();
            }
        });
        View cancel = findViewById(R.id.popup_dialog_button_cancel);
        if (cancel != null) cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        super.show();
    }
}
