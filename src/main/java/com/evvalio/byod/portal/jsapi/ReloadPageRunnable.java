/*
 * Loads lastUrl, which SyncUserCallback may have replaced with a url carrying a fresh sid.
 */
package com.evvalio.byod.portal.jsapi;

class ReloadPageRunnable implements Runnable{
    final RefreshListener outer;

    ReloadPageRunnable(RefreshListener outer) {
        this.outer=outer;
    }

    @Override
    public void run() {
        outer.outer.webView.loadUrl(outer.outer.lastUrl);
    }
}
