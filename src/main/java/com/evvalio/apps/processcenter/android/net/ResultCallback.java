/*
 * Receives a FetchTask outcome on the main thread, chosen by the response body.
 */
package com.evvalio.apps.processcenter.android.net;

public interface ResultCallback {
    void onSuccess(FetchResponse result);
    void onFailure(FetchResponse result);
}
