/*
 * Holds either a result text with its status code or an AslpError, and each constructor sets only
 * one of the two; callers check getException first.
 */
package com.evvalio.byod.portal.modellib.http.aslp;

/**
 * 请求结果: 返回文本和HTTP状态码, 或者异常。
 */
public class AslpResponse {
    private String result;
    private int responseCode;
    private AslpError exception;

    public AslpResponse(String result, int responseCode) {
        this.result = result;
        this.responseCode = responseCode;
    }

    public AslpResponse(AslpError exception) {
        this.exception = exception;
    }

    /** 由同步请求(SyncHttpRequest)的结果转换 */
    static AslpResponse of(com.evvalio.apps.tools.aslp.AslpResponse r) {
        // A wrapped cause becomes an AslpError with code -1 and the cause's message; otherwise the
        // library's code and message are copied.
        if (r.getException() != null) {
            Throwable cause = r.getException().getCause();
            return new AslpResponse(cause != null ? new AslpError(cause)
                    : new AslpError(r.getException().getErrorCode(), r.getException().getErrorMsg()));
        }
        // The status code is passed through unchanged, so a non-200 response still reaches
        // AslpAsyncTask, which reports it as an error.
        return new AslpResponse(r.getResult(), r.getResponseCode());
    }

    public AslpError getException() {
        return exception;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResult() {
        return result;
    }
}
