/*
 * CallBackWithProgress is an ASLP callback that shares one static progress dialog among all
 * requests in flight. onStart adds the instance to a static list and creates the dialog only if
 * none is up and a progress message was given. onSuccess (after onSuccess2), onError and onFailer
 * remove the instance and dismiss the dialog only once the list is empty. They then call the
 * optional finish listener. Cancelling the dialog cancels the task passed in through setAslpTask,
 * while dismissing it only removes this instance from the list.
 */
package com.evvalio.apps.vote.android.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.apps.tools.aslp.AslpAsyncTask;
import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpError;
import com.evvalio.apps.vote.android.R;
import com.evvalio.apps.vote.android.util.ToastUtil;
import com.evvalio.apps.vote.android.widget.CProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * ASLP请求回调抽象类
 */
public abstract class CallBackWithProgress implements AslpCallBack,
		DialogInterface.OnDismissListener, DialogInterface.OnCancelListener
{

	/**
	 * Static, so every instance shares it; null means no dialog exists.
	 */
	private static ProgressDialog progressDialog;

	/**
	 * Requests started and not yet finished. Taking the list lock inside the class lock keeps the
	 * add-and-show and remove-and-dismiss steps from interleaving.
	 */
	private static ArrayList<CallBackWithProgress> list = new ArrayList<CallBackWithProgress>();

	private Context context;

	/**
	 * A weak reference does not keep the task reachable; once it is collected, onCancelled has
	 * nothing to cancel.
	 */
	private WeakReference<AslpAsyncTask> weakTask;

	int oldprogerss = 0;

	private onRequestFinishListener listener;

	/**
	 * Stays null when built from a plain Context, and then onStart never creates a dialog. Only
	 * its null-ness matters, since the text is not passed to the dialog.
	 */
	private String progressMessage;

	private void dismissProgressDialog()
	{
		synchronized ( CallBackWithProgress.class )
		{
			removeSelf();
			// Other requests still need the spinner, so it stays up while the list is not empty.
			if ( progressDialog != null && list.size() == 0 )
			{
				// The dialog is not dismissed while the Activity is finishing, but the static
				// field is cleared either way, so the next onStart builds a fresh dialog. The cast
				// needs context to be an Activity whenever a dialog exists.
				if ( progressDialog.isShowing() && !((Activity) context).isFinishing() )
				{
					progressDialog.dismiss();
				}
				progressDialog = null;
			}
			// Runs for every request that finishes, whether or not the dialog stays up.
			if ( listener != null )
			{
				// Runs for success, error and failure alike, before onError or onFailer show their
				// toast.
				listener.onFinish();
			}
		}
	}

	private void joinList()
	{
		synchronized ( list )
		{
			list.add(this);
		}
	}

	private void removeSelf()
	{
		synchronized ( list )
		{
			// The contains check makes a second removal harmless, for example onDismiss followed
			// by a finish callback.
			if ( list.contains(this) )
			{
				list.remove(this);
			}

		}
	}

	public onRequestFinishListener getOnRequestFinishListener()
	{
		return listener;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		// Cancelling the dialog (for example, by pressing back) is routed into the request's own
		// cancel handling.
		onCancelled();
	}

	/**
	 * Called when the request was canceled
	 */
	@Override
	public void onCancelled()
	{
		if ( weakTask != null && weakTask.get() != null )
		{
			// Only a task attached by setAslpTask, as submitVote does, can be cancelled here.
			weakTask.get().cancel(true);
		}
		// Clears the shared reference so a later onStart creates a new dialog. The instance leaves
		// the list through onDismiss.
		progressDialog = null;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		// Only leaves the list. It neither clears progressDialog nor calls the listener.
		removeSelf();
	}

	/**
	 * Callback when an error has occurred while attempting to get a response.
	 * 
	 * @param error
	 *            An AslpError object providing information about the error
	 *            that occurred
	 */
	@Override
	public final void onError(AslpError error)
	{
		// Dismisses first, so the spinner is gone and the finish listener has run before the toast
		// appears.
		dismissProgressDialog();
		Throwable cause = error.getCause();
		if ( cause != null )
		{
			String name = cause.getClass().getName();
			if ( name.equals("java.io.IOException") )
			{
				// A cause without a message falls through to the generic network error.
				if ( cause.getMessage() != null && cause.getMessage().contains("was not verified") )
				{
					Toast.makeText(context, context.getString(R.string.msg_exception_host), Toast.LENGTH_SHORT).show();
				} else
				{
					Toast.makeText(context, context.getString(R.string.msg_network_fail), Toast.LENGTH_SHORT).show();
				}
			} else if ( name.equals("java.net.ConnectException") )
			{
				// String.valueOf keeps a null message from throwing; it falls through to
				// msg_network_fail.
				if ( String.valueOf(cause.getMessage()).contains("Connection refused") )
				{
					Toast.makeText(context, context.getString(R.string.msg_exception_reconnect), Toast.LENGTH_SHORT)
							.show();
				} else if ( String.valueOf(cause.getMessage()).contains("connect failed") )
				{
					Toast.makeText(context, context.getString(R.string.msg_exception_failconnect), Toast.LENGTH_SHORT)
							.show();
				} else if ( String.valueOf(cause.getMessage()).contains("Connection timed out") )
				{
					Toast.makeText(context, context.getString(R.string.msg_exception_connecttimeout), Toast.LENGTH_SHORT)
							.show();
				} else
				{
					Toast.makeText(context, context.getString(R.string.msg_network_fail), Toast.LENGTH_SHORT).show();
				}

			} else if ( name.equals("java.net.UnknownHostException") )
			{
				Toast.makeText(context, context.getString(R.string.msg_exception_unknownhost), Toast.LENGTH_SHORT)
						.show();
			} else if ( name.equals("java.net.SocketTimeoutException") )
			{
				Toast.makeText(context, context.getString(R.string.msg_exception_connecttimeout), Toast.LENGTH_SHORT)
						.show();
			} else
			{
				Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else
		{
			Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onFailer(int ec, String errMsg)
	{
		dismissProgressDialog();
		// A null or empty errMsg dismisses the dialog but shows no toast.
		if ( !TextUtils.isEmpty(errMsg) )
		{
			ToastUtil.showToast(context, errMsg);
		}
	}

	@Override
	public final void onStart()
	{
		synchronized ( CallBackWithProgress.class )
		{
			joinList();
			// A later request reuses the dialog already up. Trace: A starts, list [A], dialog
			// shown; B starts, [A,B], return here; A succeeds, [B], dialog stays; B fails, [],
			// dialog dismissed.
			if ( progressDialog != null ) return;
			if ( progressMessage != null && !((Activity) context).isFinishing() )
			{
				progressDialog = CProgressDialog.show((Activity) context, true);
				// The dialog's dismiss and cancel events go to the instance that created it, not
				// to later joiners.
				progressDialog.setOnDismissListener(CallBackWithProgress.this);
				progressDialog.setOnCancelListener(CallBackWithProgress.this);
			}
		}
	}

	@Override
	public final void onSuccess(String data)
	{
		// The subclass handles the result while the dialog is still showing and before the finish
		// listener runs.
		onSuccess2(data);
		dismissProgressDialog();
	}

	public abstract void onSuccess2(String data);

	@Override
	public void onUpdateLoadProgressChanged(int count)
	{
		// Any request's progress updates the shared dialog. The cast holds because onStart only
		// creates CProgressDialog instances.
		if ( progressDialog != null )
		{
			((CProgressDialog) progressDialog).setProgress(count);
		}
	}

	public void setAslpTask(AslpAsyncTask task)
	{
		// submitVote calls this before execute, so a cancel that arrives right away can still
		// reach the task.
		this.weakTask = new WeakReference<AslpAsyncTask>(task);
	}

	public CallBackWithProgress setOnRequestFinishListener(onRequestFinishListener listener)
	{
		this.listener = listener;
		// Returns this so the listener can be chained onto construction.
		return this;
	}

	public CallBackWithProgress(Activity act, int progress_message_res)
	{
		this(act, act.getResources().getString(progress_message_res));
	}

	public CallBackWithProgress(Activity activity, String progress)
	{
		this.context = activity;
		this.progressMessage = progress;
	}

	// 网络请求结束监听器
	public interface onRequestFinishListener
	{
		/**
		 * Not called when the request is cancelled.
		 */
		void onFinish();
	}

	public CallBackWithProgress(Context context)
	{
		// Leaves progressMessage null, so this instance never shows a dialog itself.
		this.context = context;
	}

}
