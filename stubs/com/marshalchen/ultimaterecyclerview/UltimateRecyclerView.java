// Stand-in for UltimateRecyclerView (com.marshalchen.ultimaterecyclerview, not served by any registry):
// a FrameLayout around one RecyclerView that asks its listener for more items when the list is
// scrolled to its last item while load-more is enabled.
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UltimateRecyclerView extends FrameLayout {

    public interface OnLoadMoreListener {
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }

    public RecyclerView mRecyclerView;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loading;

    public UltimateRecyclerView(Context context) {
        this(context, null);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                if (!loadMoreEnabled || loading || onLoadMoreListener == null || adapter == null) {
                    return;
                }
                int count = adapter.getItemCount();
                if (count > 0 && !recyclerView.canScrollVertically(1)) {
                    loading = true;
                    // The second argument is always count minus 1 here, not the layout manager's
                    // actual last visible position; for example, 20 items give loadMore(20, 19).
                    onLoadMoreListener.loadMore(count, count - 1);
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * No loading footer appears in the list here, unlike the library.
     */
    public void enableLoadmore() {
        loadMoreEnabled = true;
        loading = false;
    }

    public void disableLoadmore() {
        loadMoreEnabled = false;
    }

    /** Turns load-more back on after a finished load, so the next end of the list asks again. */
    public void reenableLoadmore() {
        loadMoreEnabled = true;
        loading = false;
    }

    /** This stand-in has no pull-to-refresh circle, so there is nothing to switch. */
    public void enableDefaultSwipeRefresh(boolean enabled) {
    }
}
