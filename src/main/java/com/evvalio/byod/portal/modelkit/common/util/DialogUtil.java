/*
 * Checks the network before an action and decides through the DialogCallBack how to continue. On
 * Wi-Fi with a connection it calls onContinueButton at once. On a mobile connection it shows a
 * confirmation dialog whose buttons call onContinueButton or onCancelButton. With no connection it
 * shows a toast and calls neither.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.common.listener.DialogCallBack;
import com.evvalio.byod.portal.util.NetWorkUtils;

public class DialogUtil
{
	public static void showNetDialog(final Activity mActivity, final DialogCallBack callBack)
	{
		// If isWifi holds but no Wi-Fi connection is found, the mobile check is not tried.
		if (NetWorkUtils.isWifi(mActivity))
		{
			if (NetWorkUtils.checkWifiConnection(mActivity))
			{
				callBack.onContinueButton();
			}
			else
			{
				ToastUtil.showToast(mActivity, R.string.download_none_net);
			}
		}
		else
		{
			if (NetWorkUtils.checkPhoneConnection(mActivity))
			{
				// Closing the dialog other than by a button calls neither callback, since only the
				// two button listeners are set. Each listener dismisses the dialog before calling
				// back.
				AlertDialog.Builder b = new AlertDialog.Builder(mActivity);
				b.setTitle(R.string.portal_net_tips);
				b.setMessage(mActivity.getString(R.string.netwok_phone_tips));
				b.setPositiveButton(mActivity.getString(R.string.download_continue_tips), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						callBack.onContinueButton();
					}
				});
				b.setNegativeButton(mActivity.getString(R.string.download_cancel_tips), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						callBack.onCancelButton();
					}
				});
				b.show();
			}
			else
			{
				ToastUtil.showToast(mActivity, R.string.download_none_net);
			}
		}
	}
}
