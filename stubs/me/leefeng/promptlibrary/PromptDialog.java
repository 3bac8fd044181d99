// Stand-in for PromptLibrary (me.leefeng.promptlibrary, not served by any registry): an alert sheet of
// buttons shown as a list dialog; the first button is the cancel one and ends the list, as in the
// library, and a click runs that button's listener.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

public class PromptDialog {

    private final Activity activity;
    private AlertDialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void showAlertSheet(String title, boolean cancelable, List<PromptButton> buttons) {
        dismiss();
        final List<PromptButton> order = new ArrayList<>();
        for (int i = 1; i < buttons.size(); i++) {
            order.add(buttons.get(i));
        }
        if (!buttons.isEmpty()) {
            order.add(buttons.get(0));
        }
        CharSequence[] items = new CharSequence[order.size()];
        for (int i = 0; i < order.size(); i++) {
            PromptButton b = order.get(i);
            SpannableString s = new SpannableString(b.getText() == null ? "" : b.getText());
            s.setSpan(new ForegroundColorSpan(b.getTextColor()), 0, s.length(), 0);
            items[i] = s;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(cancelable)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        PromptButton b = order.get(which);
                        if (b.getListener() != null) {
                            b.getListener().onClick(b);
                        }
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
