/*
 * On a pull-to-refresh, posts a ReloadPageRunnable that loads the fragment's lastUrl instead of
 * calling webView.reload.
 */
package com.evvalio.byod.portal.jsapi;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    final WebFragment2 outer;

    RefreshListener(WebFragment2 outer) {
        this.outer=outer;
    }

    @Override
    public void onRefresh() {
        //通过Handler重新加载最后访问的url
        Handler handler = new Handler();
        // new Handler() binds to the looper of the thread that delivers onRefresh.
        handler.post(new ReloadPageRunnable(this));
    }

}
