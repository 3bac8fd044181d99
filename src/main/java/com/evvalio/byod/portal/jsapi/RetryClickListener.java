/*
 * Retry action: hides the web view, reloads the current page and hides the error layout.
 */
package com.evvalio.byod.portal.jsapi;

import android.view.View;

class RetryClickListener implements View.OnClickListener{
    final WebFragment2 outer;

    RetryClickListener(WebFragment2 outer) {
        this.outer=outer;
    }

    @Override
    public void onClick(View v) {
        outer.webView.setVisibility(View.GONE);
        outer.webView.reload();
        outer.showErrorlay(false);
    }
}
