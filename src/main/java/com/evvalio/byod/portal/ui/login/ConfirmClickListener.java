/*
 * Handles the confirm button on the server settings screen. It checks the server address, stores
 * it in preferences and, when the VPN checkbox is ticked, checks the VPN address, user name and
 * password and stores them too. It then closes the screen and returns RESULT_OK with a boolean
 * "change" extra set to true, on both the VPN and the non-VPN path. Any check that fails only
 * shows a toast and leaves the screen open. If a different address was stored before, local
 * messages and contacts are deleted and preferences are erased before the new address is written.
 */
package com.evvalio.byod.portal.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.modellib.db.ContactDao;
import com.evvalio.byod.portal.modellib.db.MessageDao;
import com.evvalio.byod.portal.util.PreferenceHelper;

class ConfirmClickListener implements View.OnClickListener {

    final AwsServerActivity activity;

    ConfirmClickListener(AwsServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String serverAddress = activity.serverEditText.getText().toString();
        // An empty address returns before showProcress is called, so there is no progress
        // indicator to dismiss on this path.
        if (TextUtils.isEmpty(serverAddress)) {
            activity.displayToast(activity.getString(R.string.portal_serveraddress_tip));
            return;
        }
        if (activity.serverEditText.getText().toString().endsWith("/")) {
            activity.displayToast(activity.getString(R.string.portal_serveraddress_tip1));
            return;
        }
        activity.showProcress();
        // 服务器地址变更时清空本地消息、联系人和配置，仅保留原地址
        if (!TextUtils.isEmpty(PreferenceHelper.getDomain(v.getContext())) && !activity.serverEditText.getText().toString().equals(PreferenceHelper.getDomain(v.getContext()))) {
            // The old domain is read before erase so it can be written back straight after the
            // wipe. The new address then replaces it below.
            String domain = PreferenceHelper.getDomain(v.getContext());
            MessageDao.getInstance(v.getContext()).deleteAll();
            ContactDao.getInstance(v.getContext()).deleteAll();
            PreferenceHelper.erase(v.getContext());
            PreferenceHelper.setDomain(v.getContext(), domain);
        }
        // The new address is saved before the VPN fields are checked, so it stays stored even if a
        // VPN check below fails and returns.
        PreferenceHelper.setDomain(activity.getApplicationContext(), activity.serverEditText.getText().toString());
        if (activity.vpnCheck.isChecked()) {
            String vpnUrl = activity.vpnUrlEditText.getText().toString();
            String vpnUsername = activity.vpnNameEditText.getText().toString();
            String vpnPwd = activity.vpnPwdEditText.getText().toString();

            // Each VPN check that fails dismisses the progress indicator shown above, because the
            // screen stays open for the user to correct the field.
            if (TextUtils.isEmpty(vpnUrl)) {
                activity.displayToast(v.getContext().getResources().getString(R.string.vpn_url_tip));
                activity.dismissProcress();
                return;
            }
            if (TextUtils.isEmpty(vpnUsername)) {
                activity.dismissProcress();
                activity.displayToast(v.getContext().getResources().getString(R.string.vpn_user_tip));
                return;
            }
            if (TextUtils.isEmpty(vpnPwd)) {
                activity.dismissProcress();
                activity.displayToast(v.getContext().getResources().getString(R.string.vpn_pwd_tip));
                return;
            }
            activity.VPN_IP = vpnUrl;
            activity.VPN_USERNAME = vpnUsername;
            activity.VPN_PWD = vpnPwd;
            // The checkbox is known to be ticked in this branch, so true is stored here.
            PreferenceHelper.setVpnEnable(activity.getApplicationContext(), activity.vpnCheck.isChecked());
            if (!TextUtils.isEmpty(activity.VPN_IP)) {
                PreferenceHelper.setVpnAddress(activity.getApplicationContext(), activity.VPN_IP);
                PreferenceHelper.setVpnUsername(activity.getApplicationContext(), activity.VPN_USERNAME);
                PreferenceHelper.setVpnPwd(activity.getApplicationContext(), activity.VPN_PWD);
            }
            Intent intent = new Intent();
            intent.putExtra("change", true);
            activity.setResult(Activity.RESULT_OK, intent);

            activity.finish();
        } else {
            PreferenceHelper.isVpnEnable(v.getContext());
            // Turning VPN off stores only the disabled flag; any VPN address, user name and
            // password saved earlier are left in preferences.
            PreferenceHelper.setVpnEnable(v.getContext(), false);
            Intent intent = new Intent();
            intent.putExtra("change", true);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.dismissProcress();
            activity.finish();
        }
    }
}
