/*
 * BackGroundAslpCallBack is an ASLP callback that shows no progress dialog. onError turns the
 * error's cause into a toast and onFailer toasts the server message. Both then call the onFinish
 * hook, as onCancelled does. onStart, onSuccess and progress updates do nothing, so a subclass
 * overrides onSuccess for results and onFinish for cleanup. RequestHelp's query methods attach an
 * instance to each task they create.
 */
package com.evvalio.apps.vote.android.http;

import android.content.Context;
import android.widget.Toast;

import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.apps.vote.android.R;
import com.evvalio.apps.vote.android.util.ToastUtil;

/**
 * 在后台执行的异步业务的ASLP回调类（不展示ProgressDialog）。 扩展以实现成功结果和失败后的处理逻辑。
 */
public class BackGroundAslpCallBack implements AslpCallBack
{

	/**
	 * Used both to build toasts and to read string resources. onFailer skips its toast when this
	 * is null, but onError uses it directly, so it must be set before an error can arrive.
	 */
	Context mContext;

	public BackGroundAslpCallBack(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Called when the request was canceled
	 */
	@Override
	public void onCancelled()
	{
		// A cancelled request shows nothing and goes straight to the onFinish hook.
		onFinish();
	}

	/**
	 * Callback when an error has occurred while attempting to get a response.
	 * 
	 * @param error
	 *            An AslpError object providing information about the error
	 *            that occurred
	 */
	@Override
	public void onError(AslpError error)
	{
		// The cause's class is matched by its exact name, so subclasses do not match. For example,
		// an SSLException is not "java.io.IOException" and reaches the final else, which shows
		// error.getMessage().
		Throwable cause = error.getCause();
		if ( cause != null )
		{
			String name = cause.getClass().getName();
			if ( name.equals("java.io.IOException") )
			{
				// A cause without a message falls through to the generic network text.
				if ( cause.getMessage() != null && cause.getMessage().contains("was not verified") )
				{
					Toast.makeText(mContext, mContext.getString(R.string.msg_exception_host), Toast.LENGTH_SHORT)
							.show();
				} else
				{
					Toast.makeText(mContext, mContext.getString(R.string.msg_network_fail), Toast.LENGTH_SHORT).show();
				}
			} else if ( name.equals("java.net.ConnectException") )
			{
				// String.valueOf turns a null message into "null", so these contains checks never
				// throw, and a null message ends at msg_network_fail.
				if ( String.valueOf(cause.getMessage()).contains("Connection refused") )
				{
					Toast.makeText(mContext, mContext.getString(R.string.msg_exception_reconnect), Toast.LENGTH_SHORT)
							.show();
				} else if ( String.valueOf(cause.getMessage()).contains("connect failed") )
				{
					Toast
							.makeText(mContext, mContext.getString(R.string.msg_exception_failconnect),
									Toast.LENGTH_SHORT).show();
				} else if ( String.valueOf(cause.getMessage()).contains("Connection timed out") )
				{
					Toast.makeText(mContext, mContext.getString(R.string.msg_exception_connecttimeout),
							Toast.LENGTH_SHORT).show();
				} else
				{
					Toast.makeText(mContext, mContext.getString(R.string.msg_network_fail), Toast.LENGTH_SHORT).show();
				}

			} else if ( name.equals("java.net.UnknownHostException") )
			{
				Toast.makeText(mContext, mContext.getString(R.string.msg_exception_unknownhost), Toast.LENGTH_SHORT)
						.show();
			} else if ( name.equals("java.net.SocketTimeoutException") )
			{
				// Socket timeouts show the same text as a ConnectException whose message has
				// "Connection timed out".
				Toast.makeText(mContext, mContext.getString(R.string.msg_exception_connecttimeout), Toast.LENGTH_SHORT)
						.show();
			} else
			{
				Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else
		{
			// With no cause, the error's own message is shown as is.
			Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
		}
		// Runs after whichever toast was shown.
		onFinish();
	}

	@Override
	public void onFailer(int ec, String errMsg)
	{
		// A null context skips only the toast; onFinish still runs.
		if ( mContext != null )
		{
			ToastUtil.showToast(mContext, errMsg);
		}
		onFinish();
	}

	/**
	 * 请求结束后的处理逻辑
	 * 
	 */
	public void onFinish()
	{

	}

	@Override
	public void onStart()
	{
	}

	/**
	 * onSuccess does not call onFinish, so an override must do its own cleanup on the success
	 * path.
	 */
	@Override
	public void onSuccess(String data)
	{

	}

	@Override
	public void onUpdateLoadProgressChanged(int count)
	{

	}
}
