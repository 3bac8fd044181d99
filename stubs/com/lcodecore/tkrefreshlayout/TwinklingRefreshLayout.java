// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served by any registry):
// a FrameLayout around its content with a header view on top; pulling the content down from its
// top runs the listener's onRefresh, and finishRefreshing() ends it.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private RefreshListenerAdapter listener;
    private View headerView;
    private boolean enableRefresh = true, enableLoadmore = true, enableOverScroll = true, overScrollBottomShow = true;
    private int maxHeadHeight;
    private boolean refreshing;

    public TwinklingRefreshLayout(Context context) {
        super(context);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        if (header != null) {
            header.setVisibility(GONE);
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setMaxHeadHeight(int height) {
        maxHeadHeight = height;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    /**
     * Only stored: nothing here reads it and onLoadMore is never called, whereas the library runs
     * it on a pull-up at the bottom.
     */
    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /**
     * This and overScrollBottomShow are only stored. No overscroll bounce happens in this stub.
     */
    public void setEnableOverScroll(boolean enable) {
        enableOverScroll = enable;
    }

    public void setOverScrollBottomShow(boolean show) {
        overScrollBottomShow = show;
    }

    private float downY;

    /** A downward drag of the content while it is at its top starts a refresh. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content != null && content != headerView
                && !content.canScrollVertically(-1) && ev.getY() - downY > Math.max(maxHeadHeight, 100) / 2f) {
            startRefresh();
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startRefresh() {
        if (!enableRefresh || refreshing) {
            return;
        }
        refreshing = true;
        if (headerView != null) {
            headerView.setVisibility(VISIBLE);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void finishRefreshing() {
        refreshing = false;
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
        if (listener != null) {
            listener.onFinishRefresh();
        }
    }
}
