// Stand-in for the com.lee.pullrefresh pull-to-refresh widgets (not served by any registry): the
// ListView variant; scrolling to the last row asks for more while more data is announced.
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private boolean hasMoreData = true;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // No footer row is added to the list here. Reaching the last row starts a load
                // whenever pull-load or scroll-load is on and more data is announced.
                if (scrollState == SCROLL_STATE_IDLE && hasMoreData && view.getCount() > 0
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    startPullUp();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return listView;
    }

    public ListView getmListView() {
        return refreshableView;
    }

    public void setHasMoreData(boolean hasMore) {
        hasMoreData = hasMore;
        getFooterLoadingLayout().setState(hasMore ? LoadingLayout.State.RESET : LoadingLayout.State.NO_MORE_DATA);
    }
}
