/*
 * Mutable holder for the URL string that FetchTask opens.
 */
package com.evvalio.apps.processcenter.android.net;

public class RequestUrl {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
