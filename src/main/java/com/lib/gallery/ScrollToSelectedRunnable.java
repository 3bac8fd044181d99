/*
 * Scrolls the selected-images strip in scroll_view all the way to its right end.
 */
package com.lib.gallery;

class ScrollToSelectedRunnable implements Runnable {
    final MultiActivity activity;

    ScrollToSelectedRunnable(MultiActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // x is how much wider the content is than the viewport; at 0 or less the content fits and
        // no scroll happens.
        int x = activity.selectedImageLayout.getMeasuredWidth() - activity.scroll_view.getWidth();
        if (x > 0) activity.scroll_view.smoothScrollTo(x, 0);
    }

}
