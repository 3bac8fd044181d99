/*
 * Sees every touch before the views do, and treats a qualifying rightward fling as a back press,
 * so subclasses get the same handling as their back button.
 */
package com.evvalio.byod.portal.modelkit.other;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A screen that a fast swipe from left to right closes, like its back button.
 */
public class BaseFlingBackActivity extends BaseActivity {

    private GestureDetector flingDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Created lazily on the first touch and reused afterwards.
        if (flingDetector == null) {
            flingDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // A fling counts when it moves more than 200 px right, drifts less than 100 px
                    // vertically and goes faster than 1000 px/s to the right; for example, x from
                    // 50 to 300 at 1500 px/s with 40 px of drift qualifies.
                    if (e1 != null && e2 != null && e2.getX() - e1.getX() > 200
                            && Math.abs(e2.getY() - e1.getY()) < 100 && velocityX > 1000) {
                        onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        }
        // When the detector consumes the event, the views never see it; otherwise normal dispatch
        // runs.
        return flingDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }
}
