/*
 * Checked exception that carries either a wrapped cause or an integer error code, such as a
 * non-200 HTTP status from HttpRequestTask.
 */
package com.evvalio.byod.portal.http;

public class HttpException extends Exception{

	/**
	 * Stays -1 unless the int constructor was used, so it is -1 for wrapped causes.
	 */
	private int errorCode = -1;

	public static final int ERROR_JSON_EXCEPTION = 7001;	


	public HttpException(Throwable throwable) {
        this(null, throwable);
    }

	public HttpException(int errorCode) {
		this.errorCode = errorCode;
	}
	public int getErrorCode() {
		return errorCode;
	}

	public HttpException(String msg, Throwable exception) {
        super(msg, exception);
    }

}
