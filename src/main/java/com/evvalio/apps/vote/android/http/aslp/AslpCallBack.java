package com.evvalio.apps.vote.android.http.aslp;

import com.evvalio.apps.tools.aslp.AslpResponse;

/**
 * 
 * <pre>
 * 异步请求回调类
 * </pre>
 */
public interface AslpCallBack {

	/**
	 * 请求开始
	 */
	public void onStart();

	/**
	 * 请求成功
	 * 
	 * @param result
	 *            返回值
	 */
	public void onSuccess(String result);

	/**
	 * 请求失败,业务异常
	 * 
	 * @param errorInfo
	 *            错误信息
	 */
	public void onFailer(String errorInfo);

	/**
	 * 请求失败,服务器异常
	 * 
	 * @param res
	 *            返回异常实体类
	 */
	public void onError(AslpResponse res);

	/**
	 * 进度条改变回调
	 * 
	 * @param progress
	 *            进度(0-100)
	 */
	public void onProgressChanged(int progress);

	/**
	 * 取消请求
	 */
	public void onCancle();

	/**
	 * 对应asynctask
	 * 
	 * @param task
	 */
	public void wrap(AslpAsyncTask task);
}
