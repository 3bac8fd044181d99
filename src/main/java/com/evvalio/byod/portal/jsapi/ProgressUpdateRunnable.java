/*
 * Applies one page-load progress value on the UI thread. It updates the bar and loadState, and at
 * 100 it closes the progress and performs any history clear that SyncUserCallback requested.
 */
package com.evvalio.byod.portal.jsapi;

class ProgressUpdateRunnable implements Runnable{

    final WebFragment2.WebChromeClientImpl outer;
    final int progress;

    ProgressUpdateRunnable(WebFragment2.WebChromeClientImpl outer, int newProgress) {
        this.outer=outer;
        progress=newProgress;
    }

    @Override
    public void run() {
        //webView为空时不再更新进度
        if (null != outer.outer.webView) {
            outer.outer.progressBar.setProgress(progress);
            outer.outer.loadState = progress;
            if (progress == 100) {

                outer.outer.closeProcess();
                //如果设置了清空历史记录，则清空
                if (outer.outer.clearHistoryPending) {
                    outer.outer.webView.clearHistory();
                    // Reset so only the first load that reaches 100 after the request clears
                    // history.
                    outer.outer.clearHistoryPending = false;
                }

            }
        }
    }
}
