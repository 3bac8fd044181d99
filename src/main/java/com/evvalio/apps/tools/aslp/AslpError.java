/*
 * Carries a numeric code and a message for a failed ASLP request. The code-only constructor builds
 * the message "error <code>". The Throwable constructor uses code -1 and the cause's message, so a
 * null cause gives a null message.
 */
package com.evvalio.apps.tools.aslp;

/**
 * ASLP请求错误: 错误码加错误信息, 网络异常时 getCause() 是原始异常。
 */
public class AslpError extends Exception {
    private int errorCode;
    private String errorMsg;

    public AslpError(int errorCode) {
        this(errorCode, "error " + errorCode);
    }

    public AslpError(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public AslpError(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.errorCode = -1;
        this.errorMsg = cause == null ? null : cause.getMessage();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
