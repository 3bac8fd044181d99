package com.evvalio.byod.portal.modelkit.common.util;

import android.view.View;

import com.flyco.roundview.RoundTextView;

/**
 * Unread badge of the work page: hidden at zero, otherwise the count ("99+" above 99).
 */
public class UnreadMsgUtils {

    public static void showFramRound(RoundTextView badge, int num) {
        if (badge == null) {
            return;
        }
        if (num <= 0) {
            badge.setVisibility(View.GONE);
            return;
        }
        badge.setVisibility(View.VISIBLE);
        badge.setText(num > 99 ? "99+" : String.valueOf(num));
    }
}
