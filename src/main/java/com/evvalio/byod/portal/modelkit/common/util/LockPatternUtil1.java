package com.evvalio.byod.portal.modelkit.common.util;

import android.text.TextUtils;

import com.star.lockpattern.widget.LockPatternView;

import java.util.List;

/**
 * The gesture password as text: each touched dot of the 3x3 pad becomes its index (row * 3 +
 * column), in drawing order.
 */
public class LockPatternUtil1 {

    public static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        if (pattern != null) {
            for (LockPatternView.Cell cell : pattern) {
                sb.append(cell.getRow() * 3 + cell.getColumn());
            }
        }
        return sb.toString();
    }

    /** True when the drawn pattern is the stored gesture password. */
    public static boolean checkStrPattern(List<LockPatternView.Cell> pattern, String stored) {
        return !TextUtils.isEmpty(stored) && stored.equals(patternToString(pattern));
    }
}
