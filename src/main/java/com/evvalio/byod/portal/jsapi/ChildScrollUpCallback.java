/*
 * Lets swipe-to-refresh start only when the web view is scrolled to its top; any positive scrollY
 * means a downward drag scrolls the page instead.
 */
package com.evvalio.byod.portal.jsapi;

import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

class ChildScrollUpCallback implements SwipeRefreshLayout.OnChildScrollUpCallback{

    final WebFragment2 outer;

    ChildScrollUpCallback(WebFragment2 outer) {
        this.outer=outer;
    }
    @Override
    public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
        return outer.webView.getScrollY() > 0;
    }
}
