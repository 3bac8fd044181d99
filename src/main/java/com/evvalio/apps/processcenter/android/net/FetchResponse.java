/*
 * Result of one FetchTask run: the open response stream on success, and a status word in body,
 * "ok" or "error", set by FetchTask.
 */
package com.evvalio.apps.processcenter.android.net;

import java.io.InputStream;

public class FetchResponse {
    private InputStream stream;
    private String body;

    public InputStream getStream() {
        return stream;
    }

    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
