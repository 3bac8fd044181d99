/*
 * Turns the outcomes of an ASLP request into app-level results. Each error, failure or success
 * reported to this AslpCallBack goes to the optional HttpCallBack; when there is none, errors are
 * shown as short Toasts instead. onError sorts transport errors into localized messages by
 * connectivity and by the cause's class name and message. Every one of those messages carries code
 * 7008, except when there is no cause. onSuccess unwraps the response's "data" object before
 * passing it on. onFinish is an empty hook that runs at the end of onError and onFailer.
 */
package com.evvalio.byod.portal.modellib.http;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.byod.portal.modellib.R;
import com.evvalio.byod.portal.util.NetWorkUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class BackGroundToolAslpCallBack implements AslpCallBack {
	private Context context;
	/**
	 * Optional receiver of results. When it is null, errors become Toasts, while successes and
	 * cause-less errors are dropped.
	 */
	private HttpCallBack runnable;
	
	/**
	 * With no HttpCallBack, errors reach the user only as Toasts.
	 */
	public BackGroundToolAslpCallBack(Context context){
		this.context=context;
	}
	public BackGroundToolAslpCallBack(Context context,HttpCallBack runnable){
		this.context=context;
		this.runnable=runnable;
	}
	/**
	 * Start, cancel and progress events are ignored.
	 */
	@Override
	public void onStart() {

	}

	@Override
	public void onCancelled() {

	}

	@Override
	public void onUpdateLoadProgressChanged(int progress) {

	}

	@Override
	public void onError(AslpError Error) {
		Throwable cause = Error.getCause();
		// The cause is only inspected while a phone or wifi connection exists; otherwise a
		// network-failure error is reported.
		if (NetWorkUtils.checkPhoneConnection(context)
				|| NetWorkUtils.checkWifiConnection(context)) {
			if (cause != null) {
				// Causes are matched on the exact class name, not with instanceof. A subclass such
				// as an SSL exception therefore falls through to the last else branch and gets the
				// URL message.
				String causeName = cause.getClass().getName();
				// A cause without a message gets the generic network message.
				if (causeName.equals("java.io.IOException")) {

					// Only a message containing "was not verified" selects the host message; any
					// other IOException gets the generic network text.
					if (cause.getMessage() != null && cause.getMessage().contains("was not verified")) {

						if (runnable != null){
							runnable.onError(new com.evvalio.byod.portal.modellib.http.aslp.AslpError(7008,context.getString(R.string.msg_exception_host)));
						}else {
							Toast.makeText(context,context.getString(R.string.msg_exception_host), Toast.LENGTH_SHORT).show();
						}

					} else {
						if(runnable != null){
							runnable.onError(new com.evvalio.byod.portal.modellib.http.aslp.AslpError(7008,context.getString(R.string.msg_network_fail)));
						}else{
							Toast.makeText(context,
									context.getString(R.string.msg_network_fail),
									Toast.LENGTH_SHORT).show();
						}
					}
				} else if (causeName.equals("java.net.ConnectException")) {

					// The message is tested against three substrings in order, and the first match
					// wins. For example, "connect failed: ECONNREFUSED (Connection refused)"
					// contains both "connect failed" and "Connection refused", so it gets the
					// reconnect message.
					if (cause.getMessage() != null && cause.getMessage().contains("Connection refused")) {

						if(runnable != null){
							runnable.onError(new com.evvalio.byod.portal.modellib.http.aslp.AslpError(7008,context.getString(R.string.msg_exception_reconnect)));
						}else{
							Toast.makeText(context,context.getString(R.string.msg_exception_reconnect), Toast.LENGTH_SHORT).show();
						}
					} else if (cause.getMessage() != null && cause.getMessage().contains("connect failed")) {

						// For "connect failed", msg_network_fail1 is chosen when
						// NetWorkUtils.isNet reports no network.
						if (!NetWorkUtils.isNet(context)) {
							if(runnable !=null){
								runnable.onError(new com.evvalio.byod.portal.modellib.http.aslp.AslpError(7008,context.getString(R.string.msg_network_fail1)));
							}else{
								Toast.makeText(context, context.getString(R.string.msg_network_fail1), Toast.LENGTH_SHORT).show();
							}

						} else {
							if(runnable !=null){
								runnable.onError(new com.evvalio.byod.portal.modellib.http.aslp.AslpError(7008,context.getString(R.string.msg_network_fail)));
							}else{
								Toast.makeText(context, context.getString(R.string.msg_network_fail1), Toast.LENGTH_SHORT).show();
							}

						}
					} else if (cause.getMessage() != null && cause.getMessage().contains(
							"Connection timed out")) {

						if(runnable != null){
							runnable.onError(new com.evvalio.byod.portal.modellib.http.aslp.AslpError(7008,context.getString(R.string.msg_exception_connecttimeout)));
						}else{
							Toast.makeText(context,
									context.getString(R.string.msg_exception_connecttimeout),
									Toast.LENGTH_SHORT).show();
						}

					} else {

						if(runnable != null){
							runnable.onError(new com.evvalio.byod.portal.modellib.http.aslp.AslpError(7008,context.getString(R.string.msg_network_fail)));
						}else{
							Toast.makeText(context, context.getString(R.string.msg_network_fail), Toast.LENGTH_SHORT).show();
						}
					}
				} else if (causeName.equals("java.net.UnknownHostException")) {

					if(runnable != null){
						runnable.onError(new com.evvalio.byod.portal.modellib.http.aslp.AslpError(7008,context.getString(R.string.msg_exception_unknownhost)));
					}else{
						Toast.makeText(context,context.getString(R.string.msg_exception_unknownhost), Toast.LENGTH_SHORT).show();
					}
				}else if(causeName.equals("java.net.SocketTimeoutException")){

					if(runnable != null){
						runnable.onError(new com.evvalio.byod.portal.modellib.http.aslp.AslpError(7008,context.getString(R.string.msg_exception_connecttimeout)));
					}else{
						Toast.makeText(context,context.getString(R.string.msg_exception_connecttimeout), Toast.LENGTH_SHORT).show();
					}
				}
				else if (causeName.contains("java.net.MalformedURLException")
						&& causeName.contains("java.io.FileNotFoundException")) {
					//scheme 错误，无效的URL路径，目标服务不存在

					if(runnable != null){
						runnable.onError(new com.evvalio.byod.portal.modellib.http.aslp.AslpError(7008,context.getString(R.string.msg_exception_url)));
					}else{
						Toast.makeText(context, R.string.msg_exception_url,
								Toast.LENGTH_SHORT).show();
					}
				} else {

					//其他异常
					if(runnable != null){
						runnable.onError(new com.evvalio.byod.portal.modellib.http.aslp.AslpError(7008,context.getString(R.string.msg_exception_url)));
					}else{
						Toast.makeText(context, R.string.msg_exception_url,
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {

				//设备异常
				if(runnable != null){
					// With no cause, the error keeps its own code and message. If no HttpCallBack
					// is set, nothing is shown.
					runnable.onError(new com.evvalio.byod.portal.modellib.http.aslp.AslpError(Error.getErrorCode(),Error.getMessage()));
				}
			}
		} else {

			//无网络错误
			if(runnable != null){
				runnable.onError(new com.evvalio.byod.portal.modellib.http.aslp.AslpError(7008,context.getString(R.string.msg_network_fail)));
			}else{
				Toast.makeText(context, context.getString(R.string.msg_network_fail),
						Toast.LENGTH_SHORT).show();
			}
		}

		// Reached from every branch above, after the error has been reported.
		onFinish();

	}

	@Override
	public void onFailer(int errorCode, String errorMsg) {
		// A non-empty message is toasted even when an HttpCallBack is also notified, so the user
		// sees it in both cases.
		if (!TextUtils.isEmpty(errorMsg)){
			Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
		}

		if(runnable != null){
			runnable.onFailer(errorCode,errorMsg);
		}
		// onFinish runs after the failure has been forwarded.
		onFinish();

	}

	@Override
	public void onSuccess(String response) {

		JSONObject jsonObject=null;
		// A null response and a response without a "data" key both become an empty object. For
		// {"code":0,"data":{"id":1}} the callback receives {"id":1}; for {"code":0} it receives
		// {}.
		if(response !=null){
			jsonObject=JSON.parseObject(response);
		}
		if (jsonObject != null && jsonObject.containsKey("data")) {
			this.onSuccess(jsonObject.getJSONObject("data"));
		}else{
			this.onSuccess(new JSONObject());
		}
	}

	/**
	 * Empty hook called at the end of onError and onFailer; subclasses can override it.
	 */
	public void onFinish() {

	}

	/**
	 * Receives the unwrapped data and forwards it only when an HttpCallBack is set. Overriding
	 * this method replaces that forwarding.
	 */
	protected void onSuccess(JSONObject data) {
		if(runnable != null){
			runnable.onSuccess(data);
		}
	}
}
