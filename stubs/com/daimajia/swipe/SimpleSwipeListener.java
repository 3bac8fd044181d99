// Stand-in for AndroidSwipeLayout (com.daimajia.swipe, not served by any registry): swipe callbacks
// that do nothing unless overridden.
package com.daimajia.swipe;

public class SimpleSwipeListener {
    /**
     * Unlike AndroidSwipeLayout, this stub has no onUpdate or onHandRelease callbacks.
     */
    public void onStartOpen(SwipeLayout layout) {
    }

    public void onOpen(SwipeLayout layout) {
    }

    public void onStartClose(SwipeLayout layout) {
    }

    public void onClose(SwipeLayout layout) {
    }
}
