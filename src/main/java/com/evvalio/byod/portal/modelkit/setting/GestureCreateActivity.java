/*
 * Runs a two-step drawing cycle that the firstPattern field tracks. The first valid drawing is
 * stored, and the second must match it. On a match the string is saved, the lock is switched on
 * and the screen closes. On a mismatch the cycle starts over. Every rejected drawing clears the
 * view so the user can draw again.
 */
package com.evvalio.byod.portal.modelkit.setting;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.util.LockPatternUtil1;
import com.evvalio.byod.portal.modelkit.other.BaseActivity;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.star.lockpattern.widget.LockPatternView;

import java.util.List;

/**
 * Sets the unlock pattern (from the security settings, the forced set-up dialog of the home screen
 * and after a forgotten pattern): the pattern is drawn twice; at least 4 dots, both drawings equal.
 * It is stored as LockPatternUtil1 writes it (PreferenceHelper.setGesturePwd, the string that
 * GestureStartActivity checks with LockPatternUtil1.checkStrPattern) and the gesture lock is
 * turned on.
 */
public class GestureCreateActivity extends BaseActivity {

    /**
     * The smallest number of cells a drawing may have; for example, a 3-cell drawing is rejected
     * before any comparison.
     */
    private static final int MIN_CELLS = 4;

    LockPatternView lockPatternView;
    TextView messageTv;
    /**
     * Null means the first drawing is still awaited, and non-null holds that drawing's string for
     * the comparison.
     */
    String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_create);
        ActionBar bar = setUpToolBar();
        if (bar != null) {
            bar.setTitle("");
        }
        ((TextView) findViewById(R.id.common_title)).setText(R.string.gesture_create_title);
        messageTv = (TextView) findViewById(R.id.messageTv);
        messageTv.setText(R.string.gesture_default);
        lockPatternView = (LockPatternView) findViewById(R.id.lockPatternView);
        lockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternComplete(List<LockPatternView.Cell> pattern) {
                onPatternDrawn(pattern);
            }
        });
    }

    /**
     * Called for every finished drawing. It acts on firstPattern, and LockPatternUtil1 strings are
     * compared rather than cell lists.
     */
    void onPatternDrawn(List<LockPatternView.Cell> pattern) {
        // A short drawing does not reset firstPattern, so a too-short second attempt still keeps
        // the first one.
        if (pattern == null || pattern.size() < MIN_CELLS) {
            messageTv.setText(R.string.gesture_create_short);
            lockPatternView.clearPattern();
            return;
        }
        String drawn = LockPatternUtil1.patternToString(pattern);
        if (firstPattern == null) {
            firstPattern = drawn;
            messageTv.setText(R.string.gesture_create_again);
            lockPatternView.clearPattern();
        } else if (firstPattern.equals(drawn)) {
            PreferenceHelper.setGesturePwd(getApplicationContext(), drawn);
            PreferenceHelper.setGestureOpen(getApplicationContext(), true);
            // Resets the failed-attempt count, so a new pattern starts with no errors counted.
            PreferenceHelper.setGestureErrorNum(getApplicationContext(), 0);
            Toast.makeText(this, R.string.gesture_create_done, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // A mismatch throws away the first drawing too, so the user must draw twice again.
            firstPattern = null;
            messageTv.setText(R.string.gesture_create_diff);
            lockPatternView.clearPattern();
        }
    }
}
