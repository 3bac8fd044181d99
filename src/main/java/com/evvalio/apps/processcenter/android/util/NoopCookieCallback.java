/*
 * Accepts the boolean result of an asynchronous cookie operation and ignores it.
 */
package com.evvalio.apps.processcenter.android.util;

import android.webkit.ValueCallback;

class NoopCookieCallback implements ValueCallback<Boolean> {
    NoopCookieCallback() {
    }

    @Override
    public void onReceiveValue(Boolean bool) {
    }
}
