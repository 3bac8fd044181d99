// Stand-in for FlycoTabLayout's UnreadMsgUtils (com.flyco.tablayout, not served by any registry): shows
// an unread count on a badge view: hidden for none, the number up to 99, "99+" above; showFramRound
// shows a small round dot for 0.
package com.flyco.tablayout.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class UnreadMsgUtils {

    public static void show(TextView msgView, int num) {
        if (msgView == null) {
            return;
        }
        // This stub hides the badge for zero or less, whereas FlycoTabLayout's show() then
        // displays a small round dot.
        if (num <= 0) {
            msgView.setVisibility(View.GONE);
            return;
        }
        msgView.setVisibility(View.VISIBLE);
        msgView.setText(num > 99 ? "99+" : String.valueOf(num));
    }

    public static void showFramRound(TextView msgView, int num) {
        if (msgView == null) {
            return;
        }
        if (num > 0) {
            show(msgView, num);
            return;
        }
        msgView.setVisibility(View.VISIBLE);
        msgView.setText("");
        int dot = (int) (8 * msgView.getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams lp = msgView.getLayoutParams();
        if (lp != null) {
            lp.width = dot;
            lp.height = dot;
            msgView.setLayoutParams(lp);
        }
    }
}
