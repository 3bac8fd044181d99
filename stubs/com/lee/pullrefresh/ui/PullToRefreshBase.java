// Stand-in for the com.lee.pullrefresh pull-to-refresh widgets (not served by any registry): a vertical
// layout holding the refreshable view under a one-line header label; refreshes are started from code
// (doPullRefreshing) and reported to the listener, the finish calls clear the busy state.
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView headerLabel;
    protected final T refreshableView;
    private OnRefreshListener<T> listener;
    private boolean pullRefreshEnabled = true, pullLoadEnabled, scrollLoadEnabled;
    private boolean pullDownRefreshing, pullUpRefreshing;
    private final LoadingLayout footer = new LoadingLayout();

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerLabel = new TextView(context);
        headerLabel.setVisibility(GONE);
        addView(headerLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        listener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public boolean isPullLoadEnabled() {
        return pullLoadEnabled || scrollLoadEnabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        headerLabel.setText(label);
    }

    /** Starts a pull-down refresh after the delay, as if the user had pulled the list down. */
    public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
        if (!pullRefreshEnabled) {
            return;
        }
        // smoothScroll is ignored and no header scrolls into view. After the delay the label is
        // shown and the listener is called.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startPullDown();
            }
        }, delayMillis);
    }

    /**
     * Nothing in this class starts a pull-down from a touch gesture, unlike the library; only
     * doPullRefreshing reaches this.
     */
    void startPullDown() {
        if (pullDownRefreshing) {
            return;
        }
        pullDownRefreshing = true;
        headerLabel.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onPullDownToRefresh(this);
        }
    }

    void startPullUp() {
        if (pullUpRefreshing || !isPullLoadEnabled()) {
            return;
        }
        pullUpRefreshing = true;
        footer.setState(LoadingLayout.State.REFRESHING);
        if (listener != null) {
            listener.onPullUpToRefresh(this);
        }
    }

    /**
     * This only hides the label; there is no header to scroll back, as there is in the library.
     */
    public void onPullDownRefreshComplete() {
        pullDownRefreshing = false;
        headerLabel.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        pullUpRefreshing = false;
        if (footer.getState() != LoadingLayout.State.NO_MORE_DATA) {
            footer.setState(LoadingLayout.State.RESET);
        }
    }

    public LoadingLayout getFooterLoadingLayout() {
        return footer;
    }
}
