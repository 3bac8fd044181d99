/*
 * Gives every AslpCallBack method an empty body, so subclasses override just the events they need.
 */
package com.evvalio.apps.vote.android.http.aslp;

import com.evvalio.apps.tools.aslp.AslpResponse;

/**
 * 异步请求回调简单类，只需重写onSuccess
 */
public class SimpleAslpCallBack implements AslpCallBack {

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(String result) {

	}

	@Override
	public void onFailer(String errorInfo) {

	}

	@Override
	public void onError(AslpResponse res) {

	}

	@Override
	public void onProgressChanged(int progress) {

	}

	@Override
	public void onCancle() {

	}

	/**
	 * The task is discarded; override to keep it, for example to cancel it.
	 */
	@Override
	public void wrap(AslpAsyncTask task) {

	}

}
