/*
 * Starts an asynchronous GET whose outcome reaches the given listener through an HttpRequestTask.
 */
package com.evvalio.byod.portal.http;

public class HttpClient {

	
	public static void get(String url, HttpResponseListener listener){
		HttpRequestTask task = new HttpRequestTask(listener);
		task.execute(url);
	}

	
}
