/*
 * Holds either a failure or a response: when error is non-null, statusCode stays 0 and body stays
 * null.
 */
package com.evvalio.byod.portal.http;

public class HttpResult {

	private HttpException error;
	private int statusCode;
	private String body;
	
	
	public HttpResult(String body, int statusCode) {
		this.body = body;
		this.statusCode = statusCode;
	}

	public HttpException getError() {
		return error;
	}
	
	public int getStatusCode() {
		return statusCode;
	}

	public String getBody() {
		return body;
	}
	
	public HttpResult(HttpException e) {
		this.error = e;
	}
	
}
