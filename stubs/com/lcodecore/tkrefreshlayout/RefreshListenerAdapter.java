// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served by any registry):
// the listener whose callbacks default to doing nothing.
package com.lcodecore.tkrefreshlayout;

/**
 * Only three callbacks exist here, unlike the library's adapter, which also has pulling,
 * releasing, finish-load-more and cancel callbacks.
 */
public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }
}
