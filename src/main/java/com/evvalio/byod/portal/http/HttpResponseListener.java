/*
 * HttpRequestTask calls onStart, onSuccess and onError; onFailer is not called by it.
 */
package com.evvalio.byod.portal.http;

public abstract interface HttpResponseListener {
	public abstract void onSuccess(String result);

	public abstract void onStart();

	public abstract void onFailer(int statusCode, String message);

	public abstract void onError(HttpException exception);
}
